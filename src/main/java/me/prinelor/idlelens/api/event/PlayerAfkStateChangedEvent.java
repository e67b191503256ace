/*
 * Bus event announcing an AFK transition for a player, carrying the AfkState snapshot built for
 * it. isAfk reads that snapshot, so it reflects the state at construction rather than any later
 * change.
 */
package me.prinelor.idlelens.api.event;

import me.prinelor.idlelens.api.AfkState;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

/** Event for a player entering or leaving AFK state. */
public final class PlayerAfkStateChangedEvent extends Event {
    private final ServerPlayer player;
    private final AfkState state;

    public PlayerAfkStateChangedEvent(ServerPlayer player, AfkState state) {
        this.player = player;
        this.state = state;
    }

    public ServerPlayer getPlayer() { return player; }
    public AfkState getState() { return state; }
    public boolean isAfk() { return state.afk(); }
}
