/*
 * Remembers a player's last observed position, look angles, hotbar slot and action flags so later
 * samples can tell activity from idling. sample compares the live player against that snapshot; on
 * a change it takes a new snapshot and moves lastActivityTick forward. updateAfk turns the gap
 * since that tick into an AFK flag and reports only transitions. stopped records a cooldown and a
 * reason, and mark resets the snapshot and the activity clock together.
 */
package me.prinelor.idlelens.activity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public final class ActivityState {
    private Vec3 position; private float yaw; private float pitch; private int slot; private boolean crouching; private boolean sprinting; private boolean usingItem; private boolean swinging;
    private boolean movementChanged; private boolean rotationChanged; private boolean otherChanged;
    private long lastActivityTick; private long lastSampleTick; private long cooldownUntilTick;
    private long afkSinceTick = -1L; private boolean afk;
    private String lastStopReason = "none";

    public ActivityState(ServerPlayer player, long tick) { snapshot(player); lastSampleTick = tick; lastActivityTick = tick; }

    public boolean sample(ServerPlayer player, long tick, double moveTolerance, double rotationTolerance) {
        lastSampleTick = tick;
        // Compares squared values to avoid a square root; a tolerance of 0.1 flags any move longer
        // than 0.1 blocks.
        movementChanged = player.position().distanceToSqr(position) > moveTolerance * moveTolerance;
        // wrapDegrees folds the difference into -180..180, so a turn from 359 to 1 degrees counts
        // as 2 degrees, not 358.
        rotationChanged = Math.abs(Mth.wrapDegrees(player.getYRot() - yaw)) > rotationTolerance
                || Math.abs(Mth.wrapDegrees(player.getXRot() - pitch)) > rotationTolerance;
        otherChanged = player.getInventory().selected != slot || player.isCrouching() != crouching
                || player.isSprinting() != sprinting || player.isUsingItem() != usingItem || player.swinging != swinging;
        boolean active = movementChanged || rotationChanged || otherChanged;
        // The snapshot changes only on activity, so slow drift below the tolerance builds up
        // against the old snapshot until it crosses the threshold.
        if (active) { snapshot(player); lastActivityTick = tick; }
        return active;
    }

    private void snapshot(ServerPlayer player) {
        position = player.position(); yaw = player.getYRot(); pitch = player.getXRot(); slot = player.getInventory().selected;
        crouching = player.isCrouching(); sprinting = player.isSprinting(); usingItem = player.isUsingItem(); swinging = player.swinging;
    }
    public void mark(ServerPlayer player, long tick) { snapshot(player); lastSampleTick = tick; lastActivityTick = tick; }
    public long lastActivityTick() { return lastActivityTick; }
    public long cooldownUntilTick() { return cooldownUntilTick; }
    public String lastStopReason() { return lastStopReason; }
    public boolean movementChanged() { return movementChanged; }
    public boolean rotationChanged() { return rotationChanged; }
    public boolean otherChanged() { return otherChanged; }
    public boolean afk() { return afk; }
    public long afkSinceTick() { return afkSinceTick; }
    /**
     * Measured up to the last sample or update tick rather than the current tick, and clamped so
     * it is never negative.
     */
    public long idleTicks() { return Math.max(0L, lastSampleTick - lastActivityTick); }

    public boolean updateAfk(long tick, long thresholdTicks, boolean enabled) {
        lastSampleTick = tick;
        // Example: with the last activity at tick 1000 and a threshold of 1200, the player becomes
        // AFK from tick 2200 onward; when disabled the result is always not AFK.
        boolean next = enabled && tick - lastActivityTick >= thresholdTicks;
        if (next == afk) return false;
        afk = next;
        // Records when the threshold was crossed, not when the change was noticed: an update at
        // tick 2210 in the example above still stores 2200.
        afkSinceTick = next ? lastActivityTick + thresholdTicks : -1L;
        return true;
    }

    public void stopped(ServerPlayer player, long tick, long cooldownTicks, String reason) {
        // Takes a new snapshot without touching lastActivityTick, so the next sample compares
        // against the player's state at the moment of stopping.
        snapshot(player); lastSampleTick = tick; cooldownUntilTick = tick + cooldownTicks; lastStopReason = reason;
    }
}
