// Stand-in for Minecraft's LivingEntity (the host can't be had here): health and living flags.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;

public abstract class LivingEntity extends Entity {
    private float health = 20F;
    public boolean swinging;
    public boolean sleeping;
    public boolean fallFlying;
    public boolean usingItem;

    protected LivingEntity(EntityType<?> type, ServerLevel level) { super(type, level); }

    public float getHealth() { return health; }
    /**
     * Stores health unclamped; Minecraft clamps it between zero and maximum health.
     */
    public void setHealth(float health) { this.health = health; }
    @Override public boolean isAlive() { return super.isAlive() && health > 0F; }
    public boolean isSleeping() { return sleeping; }
    public boolean isFallFlying() { return fallFlying; }
    public boolean isUsingItem() { return usingItem; }
}
