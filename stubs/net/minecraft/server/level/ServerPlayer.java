// Stand-in for Minecraft's ServerPlayer (the host can't be had here): a connected player whose client output is printed.
package net.minecraft.server.level;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        this.server = server;
    }

    @Override public UUID getUUID() { return getGameProfile().id(); }
    public ServerLevel serverLevel() { return level; }
    public void changeLevel(ServerLevel level) { this.level = level; }

    /** Shown in the action bar when the flag is set, else in chat. */
    public void displayClientMessage(Component message, boolean actionBar) {
        connection.receive((actionBar ? "action bar: " : "chat: ") + message.getString());
    }

    public void sendSystemMessage(Component message) { displayClientMessage(message, false); }
}
