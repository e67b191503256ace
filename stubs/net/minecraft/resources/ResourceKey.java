// Stand-in for Minecraft's ResourceKey (the host can't be had here): a typed registry id.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
}
