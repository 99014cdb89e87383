// Stand-in for Forge's ForgeConfigSpec.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileConfig;

// A frozen list of values over a loaded night-config TOML file.
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(v -> v.spec = this);
    }

    public boolean isLoaded() {
        return config != null;
    }

    // null unloads; missing or invalid values are reset to their defaults
    public void acceptConfig(CommentedConfig data) {
        config = data;
        if (data == null) return;
        for (ConfigValue<?> v : values) {
            if (v.comment != null) data.setComment(v.path, v.comment);
            // Only missing or invalid values are reset here, whereas Forge's correction also drops
            // keys that are not in the spec and then saves the file.
            if (v.reader.apply(data.get(v.path)) == null) data.set(v.path, store(v.defaultSupplier.get()));
        }
    }

    public void save() {
        if (config instanceof FileConfig file) file.save();
    }

    private static Object store(Object value) {
        return value instanceof Enum<?> e ? e.name() : value;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<T> define(List<String> path, T defaultValue) {
            Class<?> type = defaultValue.getClass();
            return add(new ConfigValue<T>(path, () -> defaultValue, o -> type.isInstance(o) ? (T) o : null), null);
        }

        public BooleanValue define(List<String> path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue), null);
        }

        public ConfigValue<Integer> defineInRange(List<String> path, int defaultValue, int min, int max) {
            return add(new ConfigValue<>(path, () -> defaultValue, o -> (o instanceof Integer || o instanceof Long)
                    && ((Number) o).longValue() >= min && ((Number) o).longValue() <= max
                    ? ((Number) o).intValue() : null), "Range: " + min + " ~ " + max);
        }

        public <E extends Enum<E>> ConfigValue<E> defineEnum(List<String> path, E defaultValue) {
            E[] all = defaultValue.getDeclaringClass().getEnumConstants();
            return add(new ConfigValue<>(path, () -> defaultValue, o -> {
                for (E e : all) {
                    if (e == o || e.name().equalsIgnoreCase(String.valueOf(o))) return e;
                }
                return null;
            }), "Allowed Values: " + Arrays.stream(all).map(Enum::name).collect(Collectors.joining(", ")));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> path,
                Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path, defaultSupplier, o -> o instanceof List<?> l
                    && l.stream().allMatch(elementValidator) ? (List<? extends T>) o : null), null);
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values));
        }

        private <V extends ConfigValue<?>> V add(V value, String extraComment) {
            String text = comment == null ? extraComment
                    : extraComment == null ? comment : comment + "\n" + extraComment;
            value.comment = text == null ? null : " " + text.replace("\n", "\n ");
            comment = null;
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final Supplier<T> defaultSupplier;
        private final Function<Object, T> reader; // null for a missing or invalid value
        ForgeConfigSpec spec;
        String comment;

        ConfigValue(List<String> path, Supplier<T> defaultSupplier, Function<Object, T> reader) {
            this.path = List.copyOf(path);
            this.defaultSupplier = defaultSupplier;
            this.reader = reader;
        }

        // the stored value; the default while the spec is not loaded
        public T get() {
            // Before loading, this returns the default, whereas Forge throws an
            // IllegalStateException.
            T v = spec == null || spec.config == null ? null : reader.apply(spec.config.get(path));
            return v != null ? v : defaultSupplier.get();
        }

        public void set(T value) {
            spec.config.set(path, store(value));
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, () -> defaultValue, o -> o instanceof Boolean b ? b : null);
        }
    }
}
