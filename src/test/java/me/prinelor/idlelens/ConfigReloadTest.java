/*
 * Checks that the mod reacts only to config reloads that carry its own mod id. It builds a fresh
 * mod bus, constructs the mod on it, starts a cinematic for a joined player, and then posts two
 * reloads: one for another mod's config and one for its own. The session survives the first reload
 * and, after the next tick, has ended with reason "config_reload" after the second.
 */
package me.prinelor.idlelens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.ExampleServer;

import me.prinelor.idlelens.config.IdleLensConfig;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;

import org.junit.jupiter.api.Test;

class ConfigReloadTest {
    @Test
    void reloadsOfOtherModsConfigsAreIgnored() throws Exception {
        ExampleServer host = new ExampleServer();
        IEventBus modBus = BusBuilder.builder().build();
        new IdleLens(modBus, new ModContainer(IdleLens.MODID, modBus));
        host.run("join Cfg");
        ServerPlayer player = host.server.getPlayerList().getPlayerByName("Cfg");
        IdleLens.CINEMATICS.start(player, null);
        // The config type and spec are the same as the mod's own, and only the mod id "othermod"
        // differs, so nothing but the id can tell the two reloads apart.
        modBus.post(new ModConfigEvent.Reloading(new ModConfig(ModConfig.Type.SERVER, IdleLensConfig.SPEC, "othermod")));
        host.run("tick");
        assertTrue(IdleLens.CINEMATICS.active(player));
        modBus.post(new ModConfigEvent.Reloading(new ModConfig(ModConfig.Type.SERVER, IdleLensConfig.SPEC, IdleLens.MODID)));
        host.run("tick");
        assertFalse(IdleLens.CINEMATICS.active(player));
        assertEquals("config_reload", IdleLens.CINEMATICS.activity(player).lastStopReason());
    }
}
