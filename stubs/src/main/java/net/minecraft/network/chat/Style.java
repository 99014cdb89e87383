// Stand-in for Minecraft's Style.
package net.minecraft.network.chat;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

/** The formats applied to a component (colour and bold here). */
public final class Style {
    public static final Style f_131099_ = new Style(EnumSet.noneOf(ChatFormatting.class));

    private final Set<ChatFormatting> formats;

    private Style(Set<ChatFormatting> formats) {
        this.formats = Collections.unmodifiableSet(formats);
    }

    public Style m_131157_(ChatFormatting format) {
        EnumSet<ChatFormatting> next = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        if (format.m_126761_()) next.removeIf(ChatFormatting::m_126761_);
        next.add(format);
        return new Style(next);
    }

}
