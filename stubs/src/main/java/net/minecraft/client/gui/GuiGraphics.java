// Stand-in for Minecraft's GuiGraphics.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

// Draws nothing; remembers the text drawn so callers can read what a screen shows.
public class GuiGraphics {
    private final List<String> strings = new ArrayList<>();

    public int m_280488_(Font font, String text, int x, int y, int color) {
        strings.add(text);
        return x + font.m_92895_(text);
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return m_280488_(font, text.getString(), x, y, color);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        m_280488_(font, text.getString(), centerX - font.m_92895_(text.getString()) / 2, y, color);
    }

    // every string drawn so far (stand-in accessor)
    public List<String> strings() {
        return strings;
    }
}
