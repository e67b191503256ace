// Stand-in for Minecraft's Entity (the host can't be had here): position, rotation, flags and level.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int nextId;
    private final int id = ++nextId;
    private final UUID uuid = UUID.randomUUID();
    protected ServerLevel level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 oldPosition = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean removed;
    private boolean invisible;
    private boolean invulnerable;
    private boolean noGravity;
    private boolean silent;
    public boolean noPhysics;
    public boolean passenger;
    public boolean crouching;
    public boolean sprinting;
    public boolean inLava;
    /** Null unless the entity stands in a portal. */
    public Object portalProcess;
    public Vec3 deltaMovement = Vec3.ZERO;

    public Entity(EntityType<?> type, ServerLevel level) { this.level = level; }

    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public ServerLevel level() { return level; }
    public Vec3 position() { return position; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) { setPos(x, y, z); this.yRot = yRot; this.xRot = xRot; }
    /**
     * This keeps only the position, while Minecraft also stores the old rotation.
     */
    public void setOldPosAndRot() { oldPosition = position; }
    /**
     * This is always 0 here, while Minecraft gives each entity type its own eye height, 1.62 for a
     * standing player.
     */
    public float getEyeHeight() { return 0F; }
    /**
     * Every entity gets one 0.6 by 1.8 box, unlike Minecraft, which sizes it by type and pose.
     */
    public AABB getBoundingBox() { return new AABB(position.x - 0.3D, position.y, position.z - 0.3D, position.x + 0.3D, position.y + 1.8D, position.z + 0.3D); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void discard() { removed = true; level.removeEntity(this); }
    public boolean isPassenger() { return passenger; }
    public boolean isCrouching() { return crouching; }
    public boolean isSprinting() { return sprinting; }
    public boolean isInLava() { return inLava; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public void setSilent(boolean silent) { this.silent = silent; }
    /** True when the block under the feet is solid. */
    public boolean onGround() { return level.getBlockState(BlockPos.containing(position.add(0D, -0.01D, 0D))) == BlockState.STONE; }
    public boolean isInWaterOrBubble() { return level.getBlockState(BlockPos.containing(position)) == BlockState.WATER; }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putBoolean("Invisible", invisible); tag.putBoolean("Invulnerable", invulnerable);
        tag.putBoolean("NoGravity", noGravity); tag.putBoolean("Silent", silent);
        return tag;
    }

    public void load(CompoundTag tag) {
        invisible = tag.getBoolean("Invisible"); invulnerable = tag.getBoolean("Invulnerable");
        noGravity = tag.getBoolean("NoGravity"); silent = tag.getBoolean("Silent");
    }
}
