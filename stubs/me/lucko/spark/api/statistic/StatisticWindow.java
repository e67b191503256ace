// Stand-in for Spark's statistic windows (Spark can't be had here).
package me.lucko.spark.api.statistic;

public interface StatisticWindow {
    /** SECONDS_5 is the last 100 ticks. */
    enum TicksPerSecond implements StatisticWindow { SECONDS_5 }
}
