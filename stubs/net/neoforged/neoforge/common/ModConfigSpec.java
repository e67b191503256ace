// Stand-in for NeoForge's ModConfigSpec (NeoForge can't be had here): values under "section.key" that hold their
// defaults until a TOML file is read with night-config; a missing, out-of-range or invalid value keeps its default.
package net.neoforged.neoforge.common;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlFormat;

/**
 * Keeps values in memory only and never writes or corrects the file, whereas NeoForge rewrites
 * missing or invalid entries with their defaults.
 */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /** Reads the file, or gives every value its default when there is none. */
    public void load(Path file) {
        Config config = TomlFormat.instance().createParser().parse(file, FileNotFoundAction.READ_NOTHING);
        for (ConfigValue<?> value : values) value.load(config);
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder push(String section) { path.add(section); return this; }
        public Builder pop() { path.removeLast(); return this; }
        /** Comments belong in a written file; the stand-in only reads. */
        public Builder comment(String... lines) { return this; }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(key(key), defaultValue));
        }

        public <T> ConfigValue<T> define(String key, T defaultValue, Predicate<Object> validator) {
            @SuppressWarnings("unchecked") Function<Object, T> cast = raw -> (T) raw;
            return add(new ConfigValue<>(key(key), defaultValue, validator, cast));
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(key(key), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return add(new DoubleValue(key(key), defaultValue, min, max));
        }

        /** A list whose every element passes the validator; newElement is what an editor would add. */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String key, List<? extends T> defaultValue,
                Supplier<T> newElement, Predicate<Object> elementValidator) {
            @SuppressWarnings("unchecked") Function<Object, List<? extends T>> cast = raw -> List.copyOf((List<T>) raw);
            return add(new ConfigValue<>(key(key), defaultValue,
                    raw -> raw instanceof List<?> list && list.stream().allMatch(elementValidator), cast));
        }

        public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values)); }

        private String key(String key) { return String.join(".", path) + "." + key; }

        private <V extends ConfigValue<?>> V add(V value) { values.add(value); return value; }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private final Function<Object, T> convert;
        private T value;

        ConfigValue(String path, T defaultValue, Predicate<Object> validator, Function<Object, T> convert) {
            this.path = path; this.defaultValue = defaultValue; this.validator = validator; this.convert = convert;
            value = defaultValue;
        }

        /**
         * Gives the default before any load, whereas NeoForge throws when a value is read before
         * its config is loaded.
         */
        @Override public T get() { return value; }
        /**
         * Changes only the in-memory value; NeoForge writes it into the loaded config.
         */
        public void set(T value) { this.value = value; }

        void load(Config config) {
            Object raw = config.get(path);
            value = raw != null && validator.test(raw) ? convert.apply(raw) : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) { super(path, defaultValue, raw -> raw instanceof Boolean, raw -> (Boolean) raw); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, int min, int max) {
            super(path, defaultValue, raw -> (raw instanceof Integer || raw instanceof Long)
                    && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max,
                    raw -> ((Number) raw).intValue());
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double defaultValue, double min, double max) {
            super(path, defaultValue, raw -> raw instanceof Number number && number.doubleValue() >= min && number.doubleValue() <= max,
                    raw -> ((Number) raw).doubleValue());
        }
    }
}
