// Stand-in for Minecraft's Font.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

// A fixed-width font: every character is 6 pixels wide.
public class Font {
    public record Line(String text) implements FormattedCharSequence {
    }

    public int m_92895_(String text) {
        return text.length() * 6;
    }

    // the longest prefix that fits into the width
    public String m_92834_(String text, int width) {
        return text.substring(0, Math.max(0, Math.min(text.length(), width / 6)));
    }

    // word-wraps the text into lines no wider than the width
    public List<FormattedCharSequence> m_92923_(Component text, int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            // A word wider than the width stays whole on its line, unlike Minecraft, which breaks
            // it mid-word.
            if (line.length() > 0 && m_92895_(line + " " + word) > width) {
                lines.add(new Line(line.toString()));
                line.setLength(0);
            }
            if (line.length() > 0) line.append(' ');
            line.append(word);
        }
        lines.add(new Line(line.toString()));
        return lines;
    }
}
