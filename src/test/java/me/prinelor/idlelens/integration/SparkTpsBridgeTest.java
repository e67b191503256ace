/*
 * Tests SparkTpsBridge. There is no reading while spark is absent, and none while spark's value is
 * still infinite.
 */
package me.prinelor.idlelens.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;

class SparkTpsBridgeTest {
    @Test
    void sparkReadingIsCappedAndUnusableReadingsFallBack() {
        SparkTpsBridge bridge = new SparkTpsBridge();
        MinecraftServer server = new MinecraftServer();
        ServerLifecycleHooks.setCurrentServer(server);
        assertTrue(bridge.getTps5s().isEmpty());
        ModList.get().add("spark");
        // No tick measured yet: Spark's reading is infinite.
        assertTrue(bridge.getTps5s().isEmpty());
        for (int i = 0; i < 5; i++) server.tick();
        // After five ticks the reading is exactly 20, the game's normal tick rate.
        assertEquals(20D, bridge.getTps5s().getAsDouble());
    }
}
