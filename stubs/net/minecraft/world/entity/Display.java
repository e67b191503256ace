// Stand-in for Minecraft's Display entities (the host can't be had here): a text display keeps its teleport duration.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;

public abstract class Display extends Entity {
    private int teleportDuration;

    protected Display(EntityType<?> type, ServerLevel level) { super(type, level); }

    @Override public CompoundTag saveWithoutId(CompoundTag tag) { super.saveWithoutId(tag).putInt("teleport_duration", teleportDuration); return tag; }
    @Override public void load(CompoundTag tag) { super.load(tag); teleportDuration = tag.getInt("teleport_duration"); }

    public static class TextDisplay extends Display {
        public TextDisplay(EntityType<?> type, ServerLevel level) { super(type, level); }
    }
}
