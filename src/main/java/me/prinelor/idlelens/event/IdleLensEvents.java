/*
 * Forwards NeoForge server events to one shared CinematicManager. Each post-tick calls
 * manager.tick, player actions report to markActivity with a short reason tag, logout calls
 * remove, and shutdown calls stopAll while the server is stopping and then resetAll once it has
 * stopped. The handlers are instance methods that hold the manager, so an instance, not the class,
 * has to be registered on the event bus. Most handlers act only when the event entity is a
 * ServerPlayer, which leaves out other living entities and client-side players.
 */
package me.prinelor.idlelens.event;

import me.prinelor.idlelens.cinematic.CinematicManager;
import me.prinelor.idlelens.config.IdleLensConfig;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.CommandEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class IdleLensEvents {
    private final CinematicManager manager;

    public IdleLensEvents(CinematicManager manager) {
        this.manager = manager;
    }

    @SubscribeEvent
    public void serverTick(ServerTickEvent.Post event) {
        // The Post phase fires after the server has run the tick, so the manager sees the world
        // state that tick produced.
        manager.tick(event.getServer());
    }

    @SubscribeEvent
    public void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Logout goes to remove instead of markActivity, so a disconnect is handled
            // differently from ordinary activity.
            manager.remove(player, "disconnect");
        }
    }

    @SubscribeEvent
    public void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            manager.markActivity(player, "dimension_change");
        }
    }

    @SubscribeEvent
    public void death(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            manager.markActivity(player, "death");
        }
    }

    @SubscribeEvent
    public void damage(LivingIncomingDamageEvent event) {
        // Damage counts as activity only while the CANCEL_DAMAGE option is on; with it off, a
        // damaged player's idle state is not touched here.
        if (event.getEntity() instanceof ServerPlayer player && IdleLensConfig.CANCEL_DAMAGE.get()) {
            manager.markActivity(player, "damage");
        }
    }

    private void interact(PlayerInteractEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) manager.markActivity(player, "interaction");
    }

    @SubscribeEvent public void leftClickBlock(PlayerInteractEvent.LeftClickBlock event) { interact(event); }
    @SubscribeEvent public void rightClickBlock(PlayerInteractEvent.RightClickBlock event) { interact(event); }
    @SubscribeEvent public void rightClickItem(PlayerInteractEvent.RightClickItem event) { interact(event); }
    @SubscribeEvent public void entityInteract(PlayerInteractEvent.EntityInteract event) { interact(event); }
    @SubscribeEvent public void entityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) { interact(event); }

    @SubscribeEvent
    public void attackEntity(AttackEntityEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) manager.markActivity(player, "attack");
    }

    @SubscribeEvent
    public void chat(ServerChatEvent event) {
        // ServerChatEvent already supplies a ServerPlayer, so no type check is needed.
        manager.markActivity(event.getPlayer(), "chat");
    }

    @SubscribeEvent
    public void command(CommandEvent event) {
        // Sources with no entity, such as the server console, give null here, and instanceof is
        // false for null, so only commands run by a player count.
        if (event.getParseResults().getContext().getSource().getEntity() instanceof ServerPlayer player) {
            manager.markActivity(player, "command");
        }
    }

    @SubscribeEvent
    public void stopping(ServerStoppingEvent event) {
        // ServerStoppingEvent fires before ServerStoppedEvent, so in a normal shutdown stopAll
        // always runs before resetAll.
        manager.stopAll(event.getServer(), "server_stopping");
    }

    @SubscribeEvent
    public void stopped(ServerStoppedEvent event) {
        manager.resetAll(event.getServer(), "server_stopped");
    }
}
