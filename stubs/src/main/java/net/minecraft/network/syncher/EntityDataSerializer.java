// Stand-in for Minecraft's EntityDataSerializer.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    // copy: values handed to another side must not share mutable state
    default T m_7020_(T value) {
        return value;
    }
}
