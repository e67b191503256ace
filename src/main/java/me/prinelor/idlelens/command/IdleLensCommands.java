/*
 * Registers the operator-only /idlelens command tree, whose branches start, stop and inspect
 * cinematic sessions through the shared CinematicManager, toggle the debug config value and reset
 * sessions. Each start or status branch resolves a target player, either the command sender or a
 * named player, then hands it to a private helper that reports back to that player. Scene names
 * typed by the user are matched against SceneRegistry.ALL before a start.
 */
package me.prinelor.idlelens.command;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import me.prinelor.idlelens.activity.ActivityState;
import me.prinelor.idlelens.cinematic.CinematicManager;
import me.prinelor.idlelens.cinematic.CinematicSession;
import me.prinelor.idlelens.config.IdleLensConfig;
import me.prinelor.idlelens.scene.Scene;
import me.prinelor.idlelens.scene.SceneRegistry;

import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * The instance must be registered on the event bus so that the annotated register method receives
 * RegisterCommandsEvent; its only state is the manager it forwards to.
 */
public final class IdleLensCommands {
    private final CinematicManager manager;
    public IdleLensCommands(CinematicManager manager){this.manager=manager;}
    /**
     * Permission level 2 is checked once at the root, so every subcommand inherits it. Branches
     * without a player argument call getPlayerOrException, which fails when the source is not a
     * player, such as the console. The per-player stop sends no feedback and always returns 1.
     * Stop-all and reload both stop every session, each with its own reason string, and reload
     * does not reread the config itself.
     */
    @SubscribeEvent public void register(RegisterCommandsEvent event){ event.getDispatcher().register(Commands.literal("idlelens").requires(source -> source.hasPermission(2)).then(Commands.literal("test").executes(ctx -> start(ctx.getSource().getPlayerOrException(), null)).then(Commands.argument("player", EntityArgument.player()).executes(ctx -> start(EntityArgument.getPlayer(ctx, "player"), null))))
        .then(Commands.literal("scene").then(Commands.argument("name", StringArgumentType.word()).suggests((ctx, builder) -> SharedSuggestionProvider.suggest(SceneRegistry.ALL.stream().map(Scene::name), builder)).executes(ctx -> start(ctx.getSource().getPlayerOrException(), find(StringArgumentType.getString(ctx,"name")))).then(Commands.argument("player", EntityArgument.player()).executes(ctx -> start(EntityArgument.getPlayer(ctx,"player"), find(StringArgumentType.getString(ctx,"name")))))))
        .then(Commands.literal("stop").executes(ctx -> { manager.stopAll(ctx.getSource().getServer(),"admin_stop_all"); ctx.getSource().sendSuccess(() -> Component.literal("All IdleLens sessions stopped"), true); return 1; }).then(Commands.argument("player", EntityArgument.player()).executes(ctx -> { manager.stop(EntityArgument.getPlayer(ctx,"player"),"admin_stop"); return 1; })))
        .then(Commands.literal("status").executes(ctx -> status(ctx.getSource().getPlayerOrException())).then(Commands.argument("player", EntityArgument.player()).executes(ctx -> status(EntityArgument.getPlayer(ctx,"player")))))
        .then(Commands.literal("debug").then(Commands.argument("value", BoolArgumentType.bool()).executes(ctx -> { boolean value=BoolArgumentType.getBool(ctx,"value"); IdleLensConfig.DEBUG.set(value); ctx.getSource().sendSuccess(() -> Component.literal("IdleLens debug: "+value), true); return 1; })))
        .then(Commands.literal("reload").executes(ctx -> { manager.stopAll(ctx.getSource().getServer(),"config_reload"); ctx.getSource().sendSuccess(() -> Component.literal("IdleLens sessions reset; server config is automatically watched by NeoForge"), true); return 1; })));
    }
    /**
     * A null scene leaves the choice of scene to the manager. The message goes to the target
     * player, not to the command sender, and the return value is 1 on success and 0 otherwise, so
     * callers reading the command result can tell the two apart.
     */
    private int start(ServerPlayer player, Scene scene){boolean started=manager.start(player,scene);player.sendSystemMessage(Component.literal(started?"IdleLens cinematic started":"IdleLens could not start (already active or no safe camera position)"));return started?1:0;}
    /**
     * With no active session this reports idle plus the tracker's last stop reason, or "none" when
     * the manager has no tracker for the player. Otherwise it reports state, scene name and scene
     * tick; for example, a session at tick 40 shows "scene=wide_orbit; tick=40".
     */
    private int status(ServerPlayer player){CinematicSession session=manager.session(player);ActivityState tracker=manager.activity(player);String text=session==null?"idle; last stop="+(tracker==null?"none":tracker.lastStopReason()):session.state()+"; scene="+session.scene().name()+"; tick="+session.sceneTick();player.sendSystemMessage(Component.literal("IdleLens: "+text));return 1;}
    // Unknown scene names fall back to the registry's default scene
    private Scene find(String name){return SceneRegistry.ALL.stream().filter(s -> s.name().equals(name)).findFirst().orElse(SceneRegistry.FALLBACK);}
}
