/*
 * Three movement modes with lowercase serialized names; next cycles WATER, GROUND, AIR, then back
 * to WATER.
 */
package de.peldedor.quantum.craft;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/** How a craft moves. */
public enum CraftMode implements StringRepresentable {
    WATER,
    GROUND,
    AIR;

    @Override
    public String m_7912_() {
        return name().toLowerCase(Locale.ROOT);
    }

    public CraftMode next() {
        return values()[(ordinal() + 1) % values().length];
    }
}
