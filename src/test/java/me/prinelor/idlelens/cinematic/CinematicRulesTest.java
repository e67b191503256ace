/*
 * Checks, through the shared example server, when sessions stop and when they may start. Riding
 * (while CANCEL_VEHICLE is on), sleeping, portal use and leaving the start spot stop a running
 * session. Max sessions, the cooldown after a stop, water or air under the player and the
 * dimension allow-list decide whether an idle player gets one. Player fields are set directly, and
 * the config values eligibilityRules changes are restored in a finally block.
 */
package me.prinelor.idlelens.cinematic;

import static me.prinelor.idlelens.TestHost.player;
import static me.prinelor.idlelens.TestHost.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.prinelor.idlelens.TestHost;
import me.prinelor.idlelens.config.IdleLensConfig;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** The rules a session starts and stops by, through the example server. */
class CinematicRulesTest {
    private static final CinematicManager MANAGER = TestHost.MANAGER;

    @Test
    void sessionStopsOnRidingSleepingPortalsAndLeavingTheSpot() {
        run("join Ses");
        ServerPlayer ses = player("Ses");
        IdleLensConfig.CANCEL_VEHICLE.set(false);
        run("idlelens test Ses");
        // As a passenger with CANCEL_VEHICLE off, the session keeps running through a tick.
        ses.passenger = true;
        run("tick");
        assertTrue(MANAGER.active(ses));
        IdleLensConfig.CANCEL_VEHICLE.set(true);
        run("tick");
        assertEquals("vehicle", MANAGER.activity(ses).lastStopReason());
        ses.passenger = false;
        run("idlelens test Ses");
        ses.sleeping = true;
        run("tick");
        assertEquals("sleep", MANAGER.activity(ses).lastStopReason());
        ses.sleeping = false;
        run("idlelens test Ses");
        ses.portalProcess = new Object();
        run("tick");
        assertEquals("portal", MANAGER.activity(ses).lastStopReason());
        ses.portalProcess = null;
        // Drift below the movement tolerance moves no baseline, yet the session's start spot is left.
        run("move Ses 0.1 0 0", "tick", "idlelens test Ses", "move Ses -0.05 0 0", "tick");
        assertEquals("movement_boundary", MANAGER.activity(ses).lastStopReason());
        run("leave Ses");
    }

    @Test
    void eligibilityRules() {
        IdleLensConfig.IDLE_SECONDS.set(1);
        IdleLensConfig.MAX_SESSIONS.set(1);
        try {
            // With IDLE_SECONDS at 1 (20 ticks), both players qualify after 21 ticks, but
            // MAX_SESSIONS 1 lets only one start. Which one is not fixed, so the test finds it.
            run("join A 0 0 0", "join B 20 0 0", "tick 21");
            assertEquals(1, MANAGER.activeCount());
            ServerPlayer idle = MANAGER.active(player("A")) ? player("A") : player("B");
            // The other player leaves to free the slot. After the admin stop, the idle player
            // stays inactive through 199 ticks and starts on the next one, 200 ticks after the
            // stop.
            run("idlelens stop " + idle.getGameProfile().getName(), "leave " + (idle == player("A") ? "B" : "A"), "tick 199");
            assertFalse(MANAGER.active(idle));
            run("tick");
            assertTrue(MANAGER.active(idle));
            run("leave " + idle.getGameProfile().getName());

            // A player standing in water and one five blocks up in the air are both kept from
            // starting.
            run("block 40 0 0 water", "join Wet 40 0 0", "join Air 60 5 0", "tick 25");
            assertFalse(MANAGER.active(player("Wet")));
            assertFalse(MANAGER.active(player("Air")));
            run("leave Wet", "leave Air");

            // With only the nether allowed, an overworld player is refused and starts once moved
            // there.
            IdleLensConfig.ALLOWED_DIMENSIONS.set(List.of("minecraft:the_nether"));
            run("join Far 80 0 0", "tick 25");
            assertFalse(MANAGER.active(player("Far")));
            run("dim Far minecraft:the_nether", "tick 25");
            assertTrue(MANAGER.active(player("Far")));
        } finally {
            IdleLensConfig.IDLE_SECONDS.set(120);
            IdleLensConfig.MAX_SESSIONS.set(16);
            IdleLensConfig.ALLOWED_DIMENSIONS.set(List.of());
        }
    }
}
