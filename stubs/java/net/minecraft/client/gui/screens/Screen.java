// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;
    protected Minecraft minecraft;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) { this.f_96539_ = title; }

    public Component getTitle() { return f_96539_; }

    /** Sizes the screen and lets it add its widgets again. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.f_96547_ = minecraft.font;
        this.f_96543_ = width;
        this.f_96544_ = height;
        widgets.clear();
        m_7856_();
    }

    protected void m_7856_() {}

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    public List<AbstractWidget> widgets() { return widgets; }

    public void m_86600_() {}

    public void m_7861_() {}

    public void m_7379_() { minecraft.m_91152_(null); }

    public boolean m_7043_() { return true; }

    /**
     * The clicked widget is not focused here, unlike Minecraft.
     */
    public boolean m_6375_(double mx, double my, int button) {
        for (AbstractWidget w : widgets) if (w.m_6375_(mx, my, button)) return true;
        return false;
    }

    /**
     * Draws nothing here; Minecraft paints the screen's background.
     */
    public void m_280273_(GuiGraphics g) {}

    public void m_88315_(GuiGraphics g, int mx, int my, float partialTick) {
        for (AbstractWidget w : widgets) w.m_88315_(g, mx, my, partialTick);
    }
}
