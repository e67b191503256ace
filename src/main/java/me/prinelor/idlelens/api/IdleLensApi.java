/*
 * Static, read-only view of AFK state kept by the shared CinematicManager. Every query first
 * checks the AFK_STATE_API_ENABLED toggle. While the toggle is off, callers get false, an empty
 * Optional or an empty list instead of real data.
 */
package me.prinelor.idlelens.api;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import me.prinelor.idlelens.IdleLens;
import me.prinelor.idlelens.config.IdleLensConfig;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Public read-only API for integrations that must react to IdleLens AFK state. */
public final class IdleLensApi {
    public static boolean isEnabled() {
        return IdleLensConfig.AFK_STATE_API_ENABLED.get();
    }

    public static boolean isAfk(ServerPlayer player) {
        return isEnabled() && IdleLens.CINEMATICS.isAfk(player.getUUID());
    }

    public static boolean isAfk(UUID playerId) {
        return isEnabled() && IdleLens.CINEMATICS.isAfk(playerId);
    }

    public static Optional<AfkState> getState(ServerPlayer player) {
        return getState(player.getUUID());
    }

    public static Optional<AfkState> getState(UUID playerId) {
        return isEnabled() ? IdleLens.CINEMATICS.afkState(playerId) : Optional.empty();
    }

    public static List<ServerPlayer> getAfkPlayers(MinecraftServer server) {
        if (!isEnabled()) return List.of();
        // Goes through isAfk(ServerPlayer), so the toggle is checked again for each online player
        // as the list is filtered.
        return server.getPlayerList().getPlayers().stream().filter(IdleLensApi::isAfk).toList();
    }

    /**
     * No instances; every member is static.
     */
    private IdleLensApi() {
    }
}
