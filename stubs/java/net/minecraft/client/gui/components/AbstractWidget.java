// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean f_93623_ = true;
    protected final int x, y, width, height;
    protected final Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() { return message; }

    public boolean isMouseOver(double mx, double my) { return mx >= x && my >= y && mx < x + width && my < y + height; }

    public boolean m_6375_(double mx, double my, int button) {
        // Any button clicks here, silently; Minecraft's widgets take only the left button and play
        // a sound.
        if (!f_93623_ || !isMouseOver(mx, my)) return false;
        onClick();
        return true;
    }

    protected abstract void onClick();

    public abstract void m_88315_(GuiGraphics g, int mx, int my, float partialTick);
}
