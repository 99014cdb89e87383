package de.peldedor.core.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Collects several {@link ConfigOption} changes and writes them together.
 *
 * <p>After writing, {@link #apply(Runnable)} checks the stored values after a short delay and
 * writes again whatever did not stick, up to a fixed number of attempts.
 */
public final class ConfigBatch {

    /**
     * With 400 ms and 4 attempts, whenSettled runs at most about 1600 ms after apply: four checks,
     * rewrites after only the first three.
     */
    private static final long VERIFY_DELAY_MS = 400;
    private static final int MAX_ATTEMPTS = 4;

    private enum Target { VALUE, LOCK_VALUE, LOCK_ENABLED }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private record Change(ConfigOption<Object> option, Target target, Object value) {
        void write() {
            switch (target) {
                case VALUE -> option.set(value);
                case LOCK_VALUE -> option.setLockValue(value);
                // The value is always a boxed Boolean, because lockEnabled() is the only method
                // that adds a LOCK_ENABLED change.
                case LOCK_ENABLED -> option.setLockEnabled((Boolean) value);
            }
        }

        boolean applied() {
            Object current = switch (target) {
                case VALUE -> option.getStored();
                case LOCK_VALUE -> option.getLockValue();
                case LOCK_ENABLED -> option.isLockEnabled();
            };
            return Objects.equals(current, value);
        }
    }

    private final List<Change> changes = new ArrayList<>();

    public <T> ConfigBatch value(ConfigOption<T> option, T newValue) {
        changes.add(new Change(cast(option), Target.VALUE, newValue));
        return this;
    }

    public <T> ConfigBatch lockValue(ConfigOption<T> option, T newValue) {
        changes.add(new Change(cast(option), Target.LOCK_VALUE, newValue));
        return this;
    }

    public ConfigBatch lockEnabled(ConfigOption<?> option, boolean enabled) {
        changes.add(new Change(cast(option), Target.LOCK_ENABLED, enabled));
        return this;
    }

    public boolean isEmpty() {
        return changes.isEmpty();
    }

    /**
     * Writes every change at once, then re-applies whatever did not survive it.
     *
     * @param whenSettled run once the values are stable or the attempts are used up
     */
    public void apply(Runnable whenSettled) {
        // Every change is written before the first check, so the check sees the combined result of
        // the whole batch.
        changes.forEach(Change::write);
        verifyLater(1, whenSettled);
    }

    private void verifyLater(int attempt, Runnable whenSettled) {
        CompletableFuture.delayedExecutor(VERIFY_DELAY_MS, TimeUnit.MILLISECONDS).execute(() -> {
            // This runs on the delayed executor's thread (the common pool by default), not the
            // caller's, and so does whenSettled.
            List<Change> lost = changes.stream().filter(c -> !c.applied()).toList();
            // whenSettled runs exactly once, and it is not told whether every change stuck.
            if (lost.isEmpty() || attempt >= MAX_ATTEMPTS) {
                whenSettled.run();
                return;
            }
            // Only changes that did not stick are written again.
            lost.forEach(Change::write);
            verifyLater(attempt + 1, whenSettled);
        });
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static ConfigOption<Object> cast(ConfigOption<?> option) {
        return (ConfigOption<Object>) option;
    }
}
