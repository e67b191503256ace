// Stand-in for Minecraft's Monster (the host can't be had here): a hostile mob.
package net.minecraft.world.entity.monster;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class Monster extends LivingEntity {
    public Monster(ServerLevel level) { super(null, level); }
}
