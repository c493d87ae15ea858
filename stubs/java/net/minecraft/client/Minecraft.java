// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;

/** The client, in the same process as the integrated server. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    @Nullable
    public Screen f_91080_;
    public final Font font = new Font();
    /** The player this client plays, on the integrated server. */
    @Nullable
    public ServerPlayer player;

    public static Minecraft m_91087_() { return INSTANCE; }

    public void m_91152_(@Nullable Screen screen) {
        Screen old = f_91080_;
        f_91080_ = screen;
        if (old != null) old.m_7861_();
        if (screen != null && f_91080_ == screen) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }
}
