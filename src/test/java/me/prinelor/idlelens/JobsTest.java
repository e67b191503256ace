/*
 * Exercises each job of the mod end to end on TestHost's shared example server. Every test drives
 * the host with console lines through run, which returns only what those lines printed. It then
 * checks the manager's sessions and activity records, the camera and action-bar packets in that
 * output, and the public AFK API. The server and manager are shared across tests, so
 * everyoneLeaves removes all players after each test, and tests that change a config value set it
 * back in a finally block.
 */
package me.prinelor.idlelens;

import static me.prinelor.idlelens.TestHost.HOST;
import static me.prinelor.idlelens.TestHost.player;
import static me.prinelor.idlelens.TestHost.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.prinelor.idlelens.api.IdleLensApi;
import me.prinelor.idlelens.api.event.PlayerAfkStateChangedEvent;
import me.prinelor.idlelens.cinematic.CinematicManager;
import me.prinelor.idlelens.cinematic.CinematicSession;
import me.prinelor.idlelens.config.IdleLensConfig;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display.TextDisplay;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** One test for each job of the mod, run as console lines through the example server. */
class JobsTest {
    /**
     * Reading TestHost.MANAGER initialises TestHost, so loading this class loads the host and the
     * mod before any test runs.
     */
    private static final CinematicManager MANAGER = TestHost.MANAGER;

    @AfterEach
    void everyoneLeaves() {
        // Iterates over a copy because each leave line changes the server's player list.
        for (ServerPlayer player : List.copyOf(HOST.server.getPlayerList().getPlayers())) run("leave " + player.getGameProfile().getName());
    }

    private static String stopReason(String name) {
        // Only for players still online, since player(name) looks the name up in the live player
        // list.
        return MANAGER.activity(player(name)).lastStopReason();
    }

    /**
     * The listener stays registered on the global bus after the test returns, so each test uses
     * its own player name to keep its list apart from the others.
     */
    private static List<Boolean> afkEvents(String name) {
        List<Boolean> events = new ArrayList<>();
        NeoForge.EVENT_BUS.addListener(PlayerAfkStateChangedEvent.class, event -> {
            if (event.getPlayer().getGameProfile().getName().equals(name)) events.add(event.isAfk());
        });
        return events;
    }

    @Test
    void loadRegistersHandlersAndCommands() {
        // LOADED holds what the host printed while TestHost's static block loaded the mod.
        assertTrue(TestHost.LOADED.contains("IdleLens initialized"));
        // From the console with no player named, stop ends every session.
        assertTrue(run("idlelens stop").contains("[console] All IdleLens sessions stopped"));
        // One tick after joining, the player already has an activity record even though no
        // cinematic is running.
        run("join Load", "tick");
        assertNotNull(MANAGER.activity(player("Load")));
    }

    @Test
    void idlePlayerGetsCinematicThatCutsToAnotherScene() {
        // 2401 ticks passes the default idle threshold of 120 seconds, which is 120 × 20 = 2400
        // ticks, the value the API test reads back.
        String out = run("join Idle", "tick 2401");
        ServerPlayer idle = player("Idle");
        CinematicSession session = MANAGER.session(idle);
        assertNotNull(session);
        assertTrue(out.contains("Idle <- ClientboundSetCameraPacket[cameraId="));
        // 02:00 matches 2400 ticks at 20 ticks per second.
        assertTrue(out.contains("Idle <- action bar: AFK 02:00  •  Left-click or Scroll to exit AFK"));
        String first = session.scene().name();
        out = run("tick 200");
        // Splitting on a marker gives one more part than there are matches, hence the minus one.
        // One of the 200 ticks sends no teleport, and by the end the scene has changed and its
        // tick count is back at 0.
        assertEquals(199, out.split("Idle <- ClientboundTeleportEntityPacket").length - 1);
        assertNotEquals(first, session.scene().name());
        assertEquals(0, session.sceneTick());
    }

    @Test
    void hostileMobNearbyKeepsCinematicFromStarting() {
        // With the option on, a hostile mob three blocks east keeps the session from starting.
        // Once the option is off, a single further tick starts it, so eligibility is checked again
        // on later ticks.
        IdleLensConfig.AVOID_HOSTILES.set(true);
        try {
            run("join Wary 500 0 500", "mob 503 0 500", "tick 2401");
            assertFalse(MANAGER.active(player("Wary")));
            IdleLensConfig.AVOID_HOSTILES.set(false);
            run("tick");
            assertTrue(MANAGER.active(player("Wary")));
        } finally {
            IdleLensConfig.AVOID_HOSTILES.set(false);
        }
    }

    @Test
    void activityEndsCinematicAndGivesCameraBack() {
        run("join Act", "op Act");
        ServerPlayer act = player("Act");
        // Insertion order matters: the dimension change runs last, so every earlier trigger
        // happens in the overworld.
        Map<String, String> reasons = new LinkedHashMap<>();
        reasons.put("chat Act hello", "chat");
        reasons.put("click Act", "interaction");
        reasons.put("attack Act", "attack");
        reasons.put("hurt Act 1", "damage");
        // Act was made op so the command is accepted, and running any command counts as activity.
        reasons.put("as Act idlelens status", "command");
        // A turn of the head is only noticed when the player is sampled, so this trigger needs a
        // tick after the look before it stops the session with reason activity.
        reasons.put("look Act 90 0\ntick", "activity");
        reasons.put("dim Act minecraft:the_nether", "dimension_change");
        for (Map.Entry<String, String> entry : reasons.entrySet()) {
            // The test command starts a session even while the cooldown from the previous round is
            // still running.
            run("idlelens test Act");
            assertTrue(MANAGER.active(act));
            String out = run(entry.getKey().split("\n"));
            assertFalse(MANAGER.active(act), entry.getKey());
            assertEquals(entry.getValue(), stopReason("Act"));
            // A camera packet carrying the player's own entity id gives the view back to the
            // player.
            assertTrue(out.contains("Act <- ClientboundSetCameraPacket[cameraId=" + act.getId() + "]"));
            // An empty action-bar message clears the AFK text.
            assertTrue(out.contains("Act <- action bar: \n"));
            // No TextDisplay entity may be left in the box around the origin after a stop.
            assertTrue(act.serverLevel().getEntitiesOfClass(TextDisplay.class, new AABB(-99, -99, -99, 99, 99, 99), e -> true).isEmpty());
            // Every stop sets a cooldown that ends after the current server tick.
            assertTrue(MANAGER.activity(act).cooldownUntilTick() > HOST.server.getTickCount());
        }
    }

    @Test
    void lowTpsStopsSessions() {
        // With the minimum at 20, any lag pulls the measured rate below it. The loop gives the
        // measurement up to 120 ticks to notice and quits as soon as the session ends. The finally
        // block clears the lag and puts the limit back to 15 for the other tests.
        IdleLensConfig.MIN_TPS.set(20.0);
        try {
            run("join Slow", "tick 201", "idlelens test Slow", "tick", "lag 60");
            assertTrue(MANAGER.active(player("Slow")));
            for (int i = 0; i < 120 && MANAGER.active(player("Slow")); i++) run("tick");
            assertEquals("low_tps", stopReason("Slow"));
        } finally {
            run("lag 0");
            IdleLensConfig.MIN_TPS.set(15.0);
        }
    }

    @Test
    void afkStateIsOfferedToOtherMods() {
        // Registered before the join, so the first state change is caught.
        List<Boolean> events = afkEvents("Api");
        run("join Api", "tick 2401");
        ServerPlayer api = player("Api");
        assertTrue(IdleLensApi.isAfk(api));
        assertEquals(List.of(api), IdleLensApi.getAfkPlayers(HOST.server));
        // idleTicks reads 2400 after 2401 ticks were run, one fewer.
        assertEquals(2400L, IdleLensApi.getState(api).orElseThrow().idleTicks());
        run("chat Api back");
        assertFalse(IdleLensApi.isAfk(api.getUUID()));
        // One event on becoming AFK and one on the chat that ends it.
        assertEquals(List.of(true, false), events);
    }

    @Test
    void turnedOffApiReportsNothing() {
        // With the API off, nothing is reported and no event is posted, even though the player
        // passes the idle threshold.
        IdleLensConfig.AFK_STATE_API_ENABLED.set(false);
        try {
            List<Boolean> events = afkEvents("Off");
            run("join Off", "tick 2401");
            ServerPlayer off = player("Off");
            assertFalse(IdleLensApi.isAfk(off));
            assertTrue(IdleLensApi.getState(off).isEmpty());
            assertTrue(IdleLensApi.getAfkPlayers(HOST.server).isEmpty());
            assertTrue(events.isEmpty());
        } finally {
            IdleLensConfig.AFK_STATE_API_ENABLED.set(true);
        }
    }

    @Test
    void testCommandNeedsPermissionAndAPlayer() {
        run("join Tess");
        // Without op, the test branch fails its requirement and is skipped, so the dispatcher
        // reports an unknown command rather than a permission error.
        assertTrue(run("as Tess idlelens test").contains("Tess <- chat: Unknown or incomplete command"));
        // From the console there is no player to target when the name is left out.
        assertTrue(run("idlelens test").contains("[console] A player is required to run this command here"));
        run("op Tess");
        assertTrue(run("as Tess idlelens test").contains("Tess <- chat: IdleLens cinematic started"));
        assertTrue(MANAGER.active(player("Tess")));
    }

    @Test
    void sceneCommandStartsNamedSceneOrFallsBack() {
        // Only the scene names starting with the typed wide_reveal_b are suggested, in the order
        // shown.
        String suggested = run("suggest idlelens scene wide_reveal_b");
        assertTrue(suggested.contains("[wide_reveal_below_315, wide_reveal_below_225, wide_reveal_below_right, "
                + "wide_reveal_below_left, wide_reveal_below_rear_right, wide_reveal_below_rear_left]"));
        run("join Shot", "idlelens scene low_hero Shot");
        assertEquals("low_hero", MANAGER.session(player("Shot")).scene().name());
        run("idlelens stop Shot", "idlelens scene no_such_scene Shot");
        // An unknown scene name does not fail; the session starts on right_profile instead.
        assertEquals("right_profile", MANAGER.session(player("Shot")).scene().name());
    }

    @Test
    void stopCommandStopsOneOrAll() {
        // Stopping One by name leaves Two running.
        run("join One", "join Two", "idlelens test One", "idlelens test Two", "idlelens stop One");
        assertFalse(MANAGER.active(player("One")));
        assertTrue(MANAGER.active(player("Two")));
        assertTrue(run("idlelens stop").contains("[console] All IdleLens sessions stopped"));
        // Stopping every session records the reason admin_stop_all on each one.
        assertEquals("admin_stop_all", stopReason("Two"));
    }

    @Test
    void statusCommandReportsSessionOrLastStop() {
        // Stat starts front_close itself and it runs three ticks, so status shows tick=3.
        run("join Stat", "op Stat", "as Stat idlelens scene front_close", "tick 3");
        assertTrue(run("idlelens status Stat").contains("Stat <- chat: IdleLens: ACTIVE; scene=front_close; tick=3"));
        // Running status is itself activity, so it ends Stat's session before reporting idle with
        // last stop=command.
        assertTrue(run("as Stat idlelens status").contains("Stat <- chat: IdleLens: idle; last stop=command"));
    }

    @Test
    void debugCommandLogsEveryTwentySceneTicks() {
        run("join Dbg", "idlelens test Dbg");
        String out = run("idlelens debug true", "tick 40");
        // 40 ticks give two debug lines, one every 20 scene ticks.
        assertEquals(2, out.split("Debug Dbg scene=").length - 1);
        // With debug off, the next 20-tick mark prints nothing.
        assertFalse(run("idlelens debug false", "tick 20").contains("Debug Dbg"));
    }

    @Test
    void reloadCommandStopsEverySession() {
        run("join Rel", "idlelens test Rel", "idlelens reload");
        assertEquals("config_reload", stopReason("Rel"));
    }

    @Test
    void configFileReloadStopsSessionsOnTheServerThread() throws Exception {
        // The file sets only idleSeconds to 5. The session is still active right after the reload
        // and stops on the next tick, when the new value can be read.
        Path file = Path.of("serverconfig", "idlelens-server.toml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "[general]\nidleSeconds = 5\n");
        try {
            // The file is deleted and reloaded again in finally so later tests get the default
            // idle time back.
            run("join Conf", "idlelens test Conf", "reload");
            assertTrue(MANAGER.active(player("Conf")));
            run("tick");
            assertEquals("config_reload", stopReason("Conf"));
            assertEquals(5, IdleLensConfig.IDLE_SECONDS.get());
        } finally {
            Files.delete(file);
            run("reload");
        }
    }

    @Test
    void logoutAndServerStopCleanUp() {
        List<Boolean> events = afkEvents("Bye");
        run("join Bye", "tick 2401");
        ServerPlayer bye = player("Bye");
        // Leaving while AFK posts the false event and drops the activity record entirely.
        run("leave Bye");
        assertNull(MANAGER.activity(bye));
        assertFalse(MANAGER.active(bye));
        assertEquals(List.of(true, false), events);
        run("join Halt", "idlelens test Halt");
        ServerPlayer halt = player("Halt");
        // ServerStopping ends sessions with reason server_stopping while the records stay
        // readable, and ServerStopped then removes them.
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(HOST.server));
        assertEquals("server_stopping", stopReason("Halt"));
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(HOST.server));
        assertNull(MANAGER.activity(halt));
    }
}
