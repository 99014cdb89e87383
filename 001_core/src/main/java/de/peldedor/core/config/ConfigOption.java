package de.peldedor.core.config;

import java.util.List;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * One configurable key. Created and registered through {@link PeldedorConfig}; a mod reads values
 * via {@link #get()}.
 *
 * <p>Lockable client options are read back indirectly: {@link #get()} consults
 * {@link ServerLocks} first and only falls back to the local value when no lock is active.
 * Server options and unlocked client options read their own spec value directly.
 */
public final class ConfigOption<T> {

    /** Where the option lives, which is also the config file it is stored in. */
    public enum Side { CLIENT, SERVER }

    /** Value shape. */
    public enum Kind { BOOLEAN, INTEGER, ENUM, STRING_LIST }

    final PeldedorConfig owner;
    final String key;
    final Side side;
    final Kind kind;
    final T defaultValue;
    final String comment;
    final boolean lockable;
    final int min;
    final int max;
    @Nullable
    final Class<? extends Enum<?>> enumType;
    private final Function<String, T> parser;
    private final Function<T, String> writer;

    /** The wrapped value itself. Reading it directly would bypass lock overrides. */
    ForgeConfigSpec.ConfigValue<T> value;
    /** Lock flag + value live as siblings in the same (server) config file. */
    ForgeConfigSpec.BooleanValue lockEnabled;
    ForgeConfigSpec.ConfigValue<T> lockValue;

    ConfigOption(
            PeldedorConfig owner,
            String key,
            Side side,
            Kind kind,
            T defaultValue,
            String comment,
            boolean lockable,
            int min,
            int max,
            @Nullable Class<? extends Enum<?>> enumType,
            Function<String, T> parser,
            Function<T, String> writer) {
        this.owner = owner;
        this.key = key;
        this.side = side;
        this.kind = kind;
        this.defaultValue = defaultValue;
        this.comment = comment;
        // Server options are never lockable, so get() and isLocked() never consult ServerLocks for
        // them, and register() defines no lock entries for them.
        this.lockable = lockable && side == Side.CLIENT;
        this.min = min;
        this.max = max;
        this.enumType = enumType;
        this.parser = parser;
        this.writer = writer;
    }

    /**
     * The value gameplay reads: an active server lock wins, otherwise the locally stored value.
     */
    public T get() {
        if (lockable) {
            String locked = ServerLocks.get(owner.modId(), key);
            if (locked != null) {
                T parsed = parse(locked);
                // A lock string that fails to parse falls back to the local value instead of
                // failing.
                if (parsed != null) {
                    return parsed;
                }
            }
        }
        // value is assigned in register(), so reading before that throws.
        return value.get();
    }

    /** The locally stored value, ignoring any server lock (what the config screen shows). */
    public T getStored() {
        return value.get();
    }

    /** Stores a new value in the local config. */
    public void set(T newValue) {
        value.set(newValue);
    }

    /** Whether a server lock currently overrides this option. Always {@code false} for server options. */
    public boolean isLocked() {
        // This only checks that a lock string is present. Unlike get(), it does not parse it.
        return lockable && ServerLocks.get(owner.modId(), key) != null;
    }

    public String key() {
        return key;
    }

    public Side side() {
        return side;
    }

    public Kind kind() {
        return kind;
    }

    public boolean lockable() {
        return lockable;
    }

    public int min() {
        return min;
    }

    public int max() {
        return max;
    }

    @Nullable
    public Class<? extends Enum<?>> enumType() {
        return enumType;
    }

    public PeldedorConfig owner() {
        return owner;
    }

    // --- lock definition (server-side config screen) ------------------------------------------

    public boolean isLockEnabled() {
        // lockEnabled and lockValue are assigned only for lockable options during register(). This
        // returns false otherwise, but the other lock methods require them to be set.
        return lockEnabled != null && lockEnabled.get();
    }

    public void setLockEnabled(boolean enabled) {
        lockEnabled.set(enabled);
    }

    public T getLockValue() {
        return lockValue.get();
    }

    public void setLockValue(T newValue) {
        lockValue.set(newValue);
    }

    // --- serialization used by locks sync -----------------------------------------------------

    @Nullable
    T parse(String text) {
        // A bad integer ("abc") or an unknown enum name throws a RuntimeException, which turns
        // into null here.
        try {
            return parser.apply(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    String write(T v) {
        return writer.apply(v);
    }

    /**
     * Human readable value for GUI <b>labels</b>; list elements are joined with commas.
     */
    public String display(T v) {
        // For example, List.of("a", "b") is shown as "a, b".
        if (v instanceof List<?> list) {
            return String.join(", ", list.stream().map(String::valueOf).toList());
        }
        return String.valueOf(v);
    }

}
