package me.prinelor.idlelens.api;

import java.util.UUID;

/** Stable read-only snapshot of one player's IdleLens AFK state. */
public record AfkState(UUID playerId, boolean afk, long idleTicks, long afkSinceTick, long lastActivityTick) {
    public long idleSeconds() {
        // Assumes 20 ticks per second and truncates, so 39 ticks gives 1 second.
        return idleTicks / 20L;
    }
}
