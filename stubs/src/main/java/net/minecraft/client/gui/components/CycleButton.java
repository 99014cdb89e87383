// Stand-in for Minecraft's CycleButton.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

/** A button that steps through a list of values on each click. */
public class CycleButton<T> extends AbstractWidget {
    public interface OnValueChange<T> {
        void m_168965_(CycleButton<T> button, T value);
    }

    private final List<T> values;
    private final Function<T, Component> stringifier;
    private final Component caption;
    private final boolean onlyValue;
    private final OnValueChange<T> onChange;
    private T value;

    CycleButton(int x, int y, int width, int height, Component caption, Builder<T> b, OnValueChange<T> onChange) {
        super(x, y, width, height, caption);
        this.values = b.values;
        this.stringifier = b.stringifier;
        this.caption = caption;
        this.onlyValue = b.onlyValue;
        this.onChange = onChange;
        setValue(b.initial != null ? b.initial : values.get(0));
    }

    public static Builder<Boolean> m_168916_(boolean initial) {
        return new Builder<Boolean>(v -> Component.m_237115_(v ? "options.on" : "options.off"))
                .m_168961_(true, false).m_168948_(initial);
    }

    public static <T> Builder<T> m_168894_(Function<T, Component> stringifier) {
        return new Builder<>(stringifier);
    }

    /** The current value (stand-in accessor). */
    public T getValue() {
        return value;
    }

    private void setValue(T v) {
        value = v;
        Component shown = stringifier.apply(v);
        m_93666_(onlyValue ? shown : caption.m_6881_().m_7220_(Component.m_237113_(": ")).m_7220_(shown));
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        setValue(values.get((values.indexOf(value) + 1) % values.size()));
        onChange.m_168965_(this, value);
    }

    public static class Builder<T> {
        private final Function<T, Component> stringifier;
        private List<T> values = List.of();
        private T initial;
        private boolean onlyValue;

        Builder(Function<T, Component> stringifier) {
            this.stringifier = stringifier;
        }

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
            onlyValue = true;
            return this;
        }

        public CycleButton<T> m_168936_(int x, int y, int width, int height, Component caption, OnValueChange<T> onChange) {
            if (values.isEmpty()) throw new IllegalStateException("No values for cycle button");
            return new CycleButton<>(x, y, width, height, caption, this, onChange);
        }
    }
}
