// Stand-in for Minecraft's CommandSourceStack (the host can't be had here): the console (permission 4, no entity) or a
// player (permission 0, or 4 once opped).
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final MinecraftServer server;
    /** Null for the console. */
    private final ServerPlayer player;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player) { this.server = server; this.player = player; }

    public MinecraftServer getServer() { return server; }
    public Entity getEntity() { return player; }
    /**
     * Any op gets level 4, not Minecraft's configured op permission level.
     */
    public boolean hasPermission(int level) { return (player == null || server.getPlayerList().isOp(player) ? 4 : 0) >= level; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /**
     * This ignores broadcast, while Minecraft can also tell other ops when it is set.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) { sendSystemMessage(message.get()); }

    public void sendSystemMessage(Component message) {
        if (player != null) player.sendSystemMessage(message);
        else System.out.println("[console] " + message.getString());
    }
}
