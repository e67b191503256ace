// Stand-in for Spark's API (Spark can't be had here).
package me.lucko.spark.api;

import me.lucko.spark.api.statistic.StatisticWindow;
import me.lucko.spark.api.statistic.types.DoubleStatistic;

public interface Spark {
    DoubleStatistic<StatisticWindow.TicksPerSecond> tps();
}
