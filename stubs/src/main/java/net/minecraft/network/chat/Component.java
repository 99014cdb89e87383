// Stand-in for Minecraft's Component.
package net.minecraft.network.chat;

// Chat/GUI text: literal or translated, with appended siblings (formats are not kept).
public interface Component {
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent m_237115_(String key) {
        return m_237110_(key);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    // the whole text with siblings, translated
    String getString();

    MutableComponent m_6881_();
}
