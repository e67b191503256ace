// Stand-in for Minecraft's ClientboundTeleportEntityPacket (the host can't be had here): an entity's pose when made.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record ClientboundTeleportEntityPacket(int id, Vec3 position, float yRot, float xRot) implements Packet {
    public ClientboundTeleportEntityPacket(Entity entity) { this(entity.getId(), entity.position(), entity.getYRot(), entity.getXRot()); }
}
