// Stand-in for NeoForge's LivingIncomingDamageEvent (NeoForge can't be had here): damage about to be taken.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingIncomingDamageEvent extends LivingEvent {
    public LivingIncomingDamageEvent(LivingEntity entity) { super(entity); }
}
