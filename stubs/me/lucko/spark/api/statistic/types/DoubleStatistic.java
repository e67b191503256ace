// Stand-in for Spark's DoubleStatistic (Spark can't be had here): a reading over a window.
package me.lucko.spark.api.statistic.types;

public interface DoubleStatistic<W extends Enum<W>> {
    double poll(W window);
}
