// Stand-in for NeoForge's ServerTickEvent (NeoForge can't be had here).
package net.neoforged.neoforge.event.tick;

import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.event.server.ServerLifecycleEvent;

public abstract class ServerTickEvent extends ServerLifecycleEvent {
    protected ServerTickEvent(MinecraftServer server) { super(server); }

    /** Posted after the server's own work of a tick. */
    public static class Post extends ServerTickEvent {
        public Post(MinecraftServer server) { super(server); }
    }
}
