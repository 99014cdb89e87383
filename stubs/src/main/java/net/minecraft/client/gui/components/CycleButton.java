// Stand-in for Minecraft's CycleButton.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

// steps through its values on each click
public class CycleButton<T> extends AbstractWidget {
    public interface OnValueChange<T> {
        void m_168965_(CycleButton<T> button, T value);
    }

    private final List<T> values;
    private final OnValueChange<T> onChange;
    private T value;

    CycleButton(int x, int y, int width, int height, Builder<T> b, OnValueChange<T> onChange) {
        super(x, y, width, height);
        this.values = b.values;
        this.onChange = onChange;
        this.value = b.initial != null ? b.initial : values.get(0);
    }

    public static Builder<Boolean> m_168916_(boolean initial) {
        return new Builder<Boolean>().m_168961_(true, false).m_168948_(initial);
    }

    /**
     * The stringifier is dropped, so values get no labels here, unlike Minecraft, which captions
     * each value with it.
     */
    public static <T> Builder<T> m_168894_(Function<T, Component> stringifier) {
        return new Builder<>();
    }

    // stand-in accessor
    public T getValue() {
        return value;
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        // Always steps forward, while Minecraft steps back when Shift is held.
        value = values.get((values.indexOf(value) + 1) % values.size());
        onChange.m_168965_(this, value);
    }

    public static class Builder<T> {
        private List<T> values = List.of();
        private T initial;

        @SafeVarargs
        public final Builder<T> m_168961_(T... values) {
            this.values = List.of(values);
            return this;
        }

        public Builder<T> m_168948_(T initial) {
            this.initial = initial;
            return this;
        }

        public Builder<T> m_168929_() {
            return this;
        }

        public CycleButton<T> m_168936_(int x, int y, int width, int height, Component caption, OnValueChange<T> onChange) {
            return new CycleButton<>(x, y, width, height, this, onChange);
        }
    }
}
