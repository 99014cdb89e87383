// Stand-in for Minecraft's Component.
package net.minecraft.network.chat;

import java.util.List;

/** Chat/GUI text: literal or translated, with a style and appended siblings. */
public interface Component {
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    List<Component> m_7360_();

    /** This text alone, translated. */
    String contentsString();

    /** The whole text with siblings, translated (plain, without formatting codes). */
    default String getString() {
        StringBuilder sb = new StringBuilder(contentsString());
        for (Component c : m_7360_()) sb.append(c.getString());
        return sb.toString();
    }

    MutableComponent m_6881_();
}
