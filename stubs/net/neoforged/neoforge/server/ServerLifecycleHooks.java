// Stand-in for NeoForge's ServerLifecycleHooks (NeoForge can't be had here): the running server.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    /** The running server, or null. */
    public static MinecraftServer getCurrentServer() { return currentServer; }
    public static void setCurrentServer(MinecraftServer server) { currentServer = server; }

    private ServerLifecycleHooks() {
    }
}
