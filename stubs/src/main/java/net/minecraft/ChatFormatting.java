// Stand-in for Minecraft's ChatFormatting.
package net.minecraft;

public enum ChatFormatting {
    GRAY('7', 0xAAAAAA),
    AQUA('b', 0x55FFFF),
    RED('c', 0xFF5555),
    BOLD('l', null);

    private final char code;
    private final Integer color;

    ChatFormatting(char code, Integer color) {
        this.code = code;
        this.color = color;
    }

    public boolean m_126761_() {
        return color != null;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
