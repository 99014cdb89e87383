// Stand-in for Minecraft's Screen.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public abstract class Screen implements GuiEventListener, Renderable {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_;
    public int f_96544_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    private List<FormattedCharSequence> deferredTooltip;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public Component m_96636_() {
        return f_96539_;
    }

    // sets the size and rebuilds the widgets (called by Minecraft.setScreen)
    public void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        // Real Minecraft reuses minecraft.font instead of a new Font.
        f_96547_ = new Font();
        f_96543_ = width;
        f_96544_ = height;
        children.clear();
        renderables.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) {
        children.add(widget);
        renderables.add(widget);
        return widget;
    }

    public List<? extends GuiEventListener> m_6702_() {
        return children;
    }

    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    public void m_7861_() {
    }

    public void m_280273_(GuiGraphics graphics) {
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : renderables) r.m_88315_(graphics, mouseX, mouseY, partialTick);
        // Each Font.Line is drawn as plain white text, 10 pixels lower per line, and other
        // sequences are skipped; real Minecraft draws a tooltip box.
        if (deferredTooltip != null) {
            int y = mouseY;
            for (FormattedCharSequence line : deferredTooltip) {
                if (line instanceof Font.Line l) graphics.m_280488_(f_96547_, l.text(), mouseX, y += 10, 0xFFFFFF);
            }
            deferredTooltip = null;
        }
    }

    public void m_257959_(List<FormattedCharSequence> tooltip) {
        deferredTooltip = tooltip;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The clicked child is not focused or dragged, unlike Minecraft.
        for (GuiEventListener child : children) {
            if (child.m_6375_(mouseX, mouseY, button)) return true;
        }
        return false;
    }
}
