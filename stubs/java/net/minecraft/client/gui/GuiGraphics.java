// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/** Records what a screen draws (texts with position and colour, items, tooltips) instead of painting it. */
public class GuiGraphics {
    public record Drawn(String kind, String text, int x, int y, int color) {
        @Override
        public String toString() { return String.format("%s %d,%d #%06X %s", kind, x, y, color & 0xFFFFFF, text); }
    }

    private final List<Drawn> drawn = new ArrayList<>();

    public List<Drawn> drawn() { return drawn; }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add(new Drawn("text", text, x, y, color));
        return x + font.m_92895_(text);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.text(), x, y, color, shadow);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280056_(font, text.getString(), x - font.m_92852_(text) / 2, y, color, true);
    }

    public void m_280480_(ItemStack stack, int x, int y) { drawn.add(new Drawn("item", stack.m_41720_().toString(), x, y, 0)); }

    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        for (Component c : lines) drawn.add(new Drawn("tooltip", c.getString(), x, y += font.lineHeight, 0xFFFFFF));
    }

    /**
     * Does nothing here; Minecraft fills this rectangle with the colour.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {}

    /**
     * Does nothing here; Minecraft draws this region of the texture.
     */
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {}
}
