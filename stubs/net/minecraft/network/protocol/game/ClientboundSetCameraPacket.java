// Stand-in for Minecraft's ClientboundSetCameraPacket (the host can't be had here): the entity the client views through.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public record ClientboundSetCameraPacket(int cameraId) implements Packet {
    public ClientboundSetCameraPacket(Entity camera) { this(camera.getId()); }
}
