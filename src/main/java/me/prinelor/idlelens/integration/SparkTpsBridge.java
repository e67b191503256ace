/*
 * Reads Spark's five-second TPS through reflection and returns it as an OptionalDouble capped at
 * 20. Each getTps5s call checks that the spark mod is loaded, resolves and caches the Spark API
 * handles on first use, and then polls the TPS statistic. A missing mod, a null statistic, a
 * non-finite or negative value, or any reflective or runtime failure gives an empty result. mark
 * records whether the latest query succeeded and logs only when that outcome changes.
 */
package me.prinelor.idlelens.integration;

import java.lang.reflect.Method;
import java.util.OptionalDouble;

import me.prinelor.idlelens.IdleLens;

import net.neoforged.fml.ModList;

/**
 * Optional Spark integration, resolved reflectively so Spark is not a compile-time dependency.
 * Returns empty, without throwing, when Spark is absent or its API cannot be resolved.
 */
public final class SparkTpsBridge {
    /**
     * Cached reflective handles; providerGet is static, so it is invoked with a null target.
     */
    private Method providerGet;
    private Method sparkTps;
    private Method statisticPoll;
    private Object fiveSecondWindow;
    /**
     * Set only after all four lookups succeed, so a failure partway leaves it false and the
     * lookups run again on the next call.
     */
    private boolean reflectionResolved;
    /**
     * Null until the first query, so the first outcome is always logged; after that it holds the
     * result of the latest query.
     */
    private Boolean available;

    /** Returns the 5-second TPS from Spark when present; empty otherwise. */
    public OptionalDouble getTps5s() {
        if (!ModList.get().isLoaded("spark")) {
            mark(false);
            return OptionalDouble.empty();
        }
        try {
            resolveReflection();
            Object spark = providerGet.invoke(null);
            Object statistic = sparkTps.invoke(spark);
            if (statistic == null) {
                mark(false);
                return OptionalDouble.empty();
            }
            double value = ((Number) statisticPoll.invoke(statistic, fiveSecondWindow)).doubleValue();
            if (!Double.isFinite(value) || value < 0.0) {
                mark(false);
                return OptionalDouble.empty();
            }
            mark(true);
            // Values above 20 are capped: 20.3 becomes 20.0, while 18.7 passes unchanged.
            return OptionalDouble.of(Math.min(20.0, value));
        } catch (ReflectiveOperationException | RuntimeException error) {
            // Any failed Spark query falls back to the vanilla TPS path.
            mark(false);
            return OptionalDouble.empty();
        }
    }

    private void resolveReflection() throws ReflectiveOperationException {
        if (reflectionResolved) return;
        Class<?> provider = Class.forName("me.lucko.spark.api.SparkProvider");
        Class<?> sparkApi = Class.forName("me.lucko.spark.api.Spark");
        Class<?> statisticApi = Class.forName("me.lucko.spark.api.statistic.types.DoubleStatistic");
        Class<?> windowType = Class.forName("me.lucko.spark.api.statistic.StatisticWindow$TicksPerSecond");
        providerGet = provider.getMethod("get");
        sparkTps = sparkApi.getMethod("tps");
        // poll is looked up with the Enum parameter type, so the window is passed as a plain
        // constant of StatisticWindow.TicksPerSecond.
        statisticPoll = statisticApi.getMethod("poll", Enum.class);
        fiveSecondWindow = Enum.valueOf(windowType.asSubclass(Enum.class), "SECONDS_5");
        reflectionResolved = true;
    }

    private void mark(boolean value) {
        // Logs on the first call and on each switch between success and failure; repeated
        // identical outcomes log nothing.
        if (available == null || available.booleanValue() != value) {
            IdleLens.LOGGER.info(value
                    ? "Spark TPS integration enabled"
                    : "Spark is not installed or its API is unavailable; using Minecraft's TPS fallback");
        }
        available = value;
    }
}
