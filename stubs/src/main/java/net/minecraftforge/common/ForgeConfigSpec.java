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

/** A frozen list of values; the host hands it a loaded night-config TOML file. */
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

    /** Takes a loaded config (or null to unload); missing or invalid values are reset to their defaults. */
    public void acceptConfig(CommentedConfig data) {
        config = data;
        if (data == null) return;
        for (ConfigValue<?> v : values) {
            if (v.comment != null) data.setComment(v.path, v.comment);
            if (!v.valid(data.get(v.path))) data.set(v.path, v.store(v.getDefault()));
        }
    }

    public void save() {
        if (config instanceof FileConfig file) file.save();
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
            return add(new ConfigValue<T>(List.copyOf(path), () -> defaultValue, type::isInstance, v -> (T) v), null);
        }

        public BooleanValue define(List<String> path, boolean defaultValue) {
            return add(new BooleanValue(List.copyOf(path), defaultValue), null);
        }

        public IntValue defineInRange(List<String> path, int defaultValue, int min, int max) {
            return add(new IntValue(List.copyOf(path), defaultValue, min, max), "Range: " + min + " ~ " + max);
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(List<String> path, E defaultValue) {
            EnumValue<E> value = new EnumValue<>(List.copyOf(path), defaultValue);
            String allowed = Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants())
                    .map(Enum::name).collect(Collectors.joining(", "));
            return add(value, "Allowed Values: " + allowed);
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> path,
                Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator) {
            return add(new ConfigValue<List<? extends T>>(List.copyOf(path), defaultSupplier,
                    o -> o instanceof List<?> l && l.stream().allMatch(elementValidator), v -> (List<? extends T>) v), null);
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
        private final Predicate<Object> validator;
        private final Function<Object, T> reader;
        ForgeConfigSpec spec;
        String comment;

        ConfigValue(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator,
                Function<Object, T> reader) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
            this.validator = validator;
            this.reader = reader;
        }

        public T getDefault() {
            return defaultSupplier.get();
        }

        /** The stored value; the default while the spec is not loaded. */
        public T get() {
            if (spec == null || spec.config == null) return getDefault();
            Object raw = spec.config.get(path);
            return valid(raw) ? reader.apply(raw) : getDefault();
        }

        /** Stores the value (the file saves itself). */
        public void set(T value) {
            if (spec == null || spec.config == null) {
                throw new IllegalStateException("Cannot set config value " + path + " before the config is loaded");
            }
            spec.config.set(path, store(value));
        }

        boolean valid(Object raw) {
            return raw != null && validator.test(raw);
        }

        Object store(Object value) {
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, () -> defaultValue, o -> o instanceof Boolean, o -> (Boolean) o);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, () -> defaultValue, o -> o instanceof Integer || o instanceof Long
                    ? ((Number) o).longValue() >= min && ((Number) o).longValue() <= max : false,
                    o -> ((Number) o).intValue());
        }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(List<String> path, E defaultValue) {
            super(path, () -> defaultValue, o -> parse(defaultValue.getDeclaringClass(), o) != null,
                    o -> parse(defaultValue.getDeclaringClass(), o));
        }

        @Override
        Object store(Object value) {
            return ((Enum<?>) value).name();
        }

        private static <E extends Enum<E>> E parse(Class<E> type, Object raw) {
            if (type.isInstance(raw)) return type.cast(raw);
            for (E e : type.getEnumConstants()) {
                if (e.name().equalsIgnoreCase(String.valueOf(raw))) return e;
            }
            return null;
        }
    }
}
