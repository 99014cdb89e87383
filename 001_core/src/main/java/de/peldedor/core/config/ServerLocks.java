package de.peldedor.core.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

/**
 * Client-side view of the current lock overrides pushed by the server: mod id -> (option key ->
 * string-serialized server value).
 */
public final class ServerLocks {

    private static final Map<String, Map<String, String>> LOCKS = new ConcurrentHashMap<>();

    private ServerLocks() {}

    /** The server-serialized value (see {@code ConfigOption.write}) or {@code null} if not locked. */
    @Nullable
    public static String get(String modId, String key) {
        Map<String, String> locks = LOCKS.get(modId);
        return locks == null ? null : locks.get(key);
    }

    public static void set(String modId, Map<String, String> locks) {
        // This replaces the whole map for the mod, so keys missing from the new map are unlocked.
        // The copy keeps later changes to the caller's map out.
        LOCKS.put(modId, Map.copyOf(locks));
    }

    public static void clear() {
        LOCKS.clear();
    }
}
