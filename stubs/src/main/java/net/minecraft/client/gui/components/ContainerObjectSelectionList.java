// Stand-in for Minecraft's ContainerObjectSelectionList.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;

// A vertical list of rows, each holding its own widgets (no scrolling).
public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>>
        implements GuiEventListener, Renderable, NarratableEntry {
    protected int f_93388_;
    private final int y0;
    private final int itemHeight;
    private final List<E> entries = new ArrayList<>();

    /**
     * Height and y1 are ignored, so every row is drawn and clickable even below y1, where
     * Minecraft clips to the list's bounds.
     */
    public ContainerObjectSelectionList(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) {
        this.f_93388_ = width;
        this.y0 = y0;
        this.itemHeight = itemHeight;
    }

    protected int m_7085_(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    public List<E> m_6702_() {
        return entries;
    }

    public int m_5759_() {
        return 220;
    }

    protected int m_5756_() {
        return f_93388_ / 2 + 124;
    }

    private int rowTop(int index) {
        return y0 + 4 + index * itemHeight;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int left = f_93388_ / 2 - m_5759_() / 2 + 2;
        for (int i = 0; i < entries.size(); i++) {
            int top = rowTop(i);
            boolean hovered = mouseY >= top && mouseY < top + itemHeight && mouseX >= left && mouseX < left + m_5759_();
            entries.get(i).m_6311_(graphics, i, top, left, m_5759_(), itemHeight - 4, mouseX, mouseY, hovered, partialTick);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (int i = 0; i < entries.size(); i++) {
            // Any x in a row's vertical band reaches that row, while Minecraft also needs the
            // point to lie within the row's width.
            if (mouseY >= rowTop(i) && mouseY < rowTop(i) + itemHeight) return entries.get(i).m_6375_(mouseX, mouseY, button);
        }
        return false;
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        public abstract void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height,
                int mouseX, int mouseY, boolean hovered, float partialTick);

        public abstract List<? extends GuiEventListener> m_6702_();

        public abstract List<? extends NarratableEntry> m_142437_();

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            for (GuiEventListener child : m_6702_()) {
                if (child.m_6375_(mouseX, mouseY, button)) return true;
            }
            return false;
        }
    }
}
