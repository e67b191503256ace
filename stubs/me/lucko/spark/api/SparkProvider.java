// Stand-in for Spark's API entry point (Spark can't be had here): a Spark that measures the running stand-in server.
package me.lucko.spark.api;

import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class SparkProvider {
    private static final Spark SPARK = () -> window -> 1_000_000_000D / ServerLifecycleHooks.getCurrentServer().getAverageTickTimeNanos();

    public static Spark get() { return SPARK; }

    private SparkProvider() {
    }
}
