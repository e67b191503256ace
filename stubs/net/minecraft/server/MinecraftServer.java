// Stand-in for Minecraft's server (the host can't be had here): levels, players, queued tasks and measured ticks.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.LockSupport;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final Map<String, ServerLevel> levels = new HashMap<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final long[] tickTimes = new long[100];
    private int tickCount;
    private long lagNanos;

    public int getTickCount() { return tickCount; }
    public PlayerList getPlayerList() { return playerList; }
    /** Queues the task for the server thread, which runs it at the start of the next tick. */
    public void execute(Runnable task) { tasks.add(task); }
    /** Every later tick lasts at least this long; 0 ends it. */
    public void setLag(long milliseconds) { lagNanos = milliseconds * 1_000_000L; }

    public ServerLevel getLevel(String dimension) {
        return levels.computeIfAbsent(dimension, id -> new ServerLevel(this, ResourceLocation.tryParse(id)));
    }

    /** The mean measured length of the last 100 ticks, or 0 before the first. */
    public long getAverageTickTimeNanos() {
        int count = Math.min(tickCount, tickTimes.length);
        long total = 0L;
        for (int i = 0; i < count; i++) total += tickTimes[i];
        return count == 0 ? 0L : total / count;
    }

    public void tick() {
        long start = System.nanoTime();
        tickCount++;
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        for (long left; (left = start + lagNanos - System.nanoTime()) > 0L; ) LockSupport.parkNanos(left);
        tickTimes[(tickCount - 1) % tickTimes.length] = System.nanoTime() - start;
    }
}
