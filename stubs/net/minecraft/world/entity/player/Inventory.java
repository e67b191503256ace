// Stand-in for Minecraft's player Inventory (the host can't be had here): the selected hotbar slot.
package net.minecraft.world.entity.player;

public class Inventory {
    public int selected;
}
