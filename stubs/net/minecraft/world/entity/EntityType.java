// Stand-in for Minecraft's EntityType (the host can't be had here).
package net.minecraft.world.entity;

public final class EntityType<T extends Entity> {
    public static final EntityType<Display.TextDisplay> TEXT_DISPLAY = new EntityType<>();
}
