// Stand-in for Minecraft's Holder.
package net.minecraft.core;

public interface Holder<T> {
    // value
    T m_203334_();

    record Direct<T>(T value) implements Holder<T> {
        @Override
        public T m_203334_() {
            return value;
        }
    }
}
