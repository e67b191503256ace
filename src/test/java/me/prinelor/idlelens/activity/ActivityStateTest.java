/*
 * Unit-tests ActivityState on a bare player. It checks how sample adds up small moves and turns
 * against the movement and rotation tolerances, and how updateAfk reports each AFK transition
 * once.
 */
package me.prinelor.idlelens.activity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class ActivityStateTest {
    private final MinecraftServer server = new MinecraftServer();
    private final ServerPlayer player = new ServerPlayer(server, server.getLevel("minecraft:overworld"), "Steve");

    @Test
    void smallChangesAddUpAndTurnsWrapAround() {
        player.setYRot(359F);
        ActivityState state = new ActivityState(player, 0L);
        player.setPos(0.1D, 0D, 0D);
        // 0.1 is under the 0.12 tolerance, but the second step brings the total from the baseline
        // to 0.2, which exceeds it.
        assertFalse(state.sample(player, 1L, 0.12D, 2D));
        player.setPos(0.2D, 0D, 0D);
        assertTrue(state.sample(player, 2L, 0.12D, 2D));
        assertTrue(state.movementChanged());
        // Yaw goes from 359 to 1, a 2-degree turn across the wrap, which is not above the 2-degree
        // limit; read without wrapping it would be 358.
        player.setYRot(1F);
        assertFalse(state.sample(player, 4L, 0.12D, 2D));
        // Changing the selected hotbar slot counts as other activity and moves lastActivityTick to
        // 5.
        player.getInventory().selected = 3;
        assertTrue(state.sample(player, 5L, 0.12D, 2D));
        assertTrue(state.otherChanged());
        assertEquals(5L, state.lastActivityTick());
    }

    @Test
    void afkIsReportedOnceFromTheTickTheThresholdWasCrossed() {
        ActivityState state = new ActivityState(player, 100L);
        // Last activity at 100 with a threshold of 6000 crosses at 6100. 6099 is too early, and
        // the first check at 6150 reports AFK but dates it from 6100.
        assertFalse(state.updateAfk(6099L, 6000L, true));
        assertTrue(state.updateAfk(6150L, 6000L, true));
        assertEquals(6100L, state.afkSinceTick());
        assertFalse(state.updateAfk(6200L, 6000L, true));
        // Leaving AFK is reported once too, and afkSinceTick goes back to -1.
        assertTrue(state.updateAfk(6201L, 6000L, false));
        assertFalse(state.afk());
        assertEquals(-1L, state.afkSinceTick());
    }
}
