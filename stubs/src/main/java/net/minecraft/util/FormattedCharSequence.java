// Stand-in for Minecraft's FormattedCharSequence.
package net.minecraft.util;

/** One laid-out line of text. */
public interface FormattedCharSequence {
}
