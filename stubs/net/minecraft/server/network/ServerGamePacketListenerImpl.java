// Stand-in for Minecraft's player connection (the host can't be had here): prints what the player's client receives.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public void send(Packet packet) { receive(packet.toString()); }
    public void receive(String what) { System.out.println(player.getGameProfile().getName() + " <- " + what); }
}
