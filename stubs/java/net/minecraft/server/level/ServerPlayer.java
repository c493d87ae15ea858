// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.server.level;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/** The player on the server; what its client shows goes to one output line by line. */
public class ServerPlayer extends Player {
    private final Consumer<String> client;

    public ServerPlayer(ServerLevel level, Consumer<String> client) {
        super(level);
        this.client = client;
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) { client.accept("[chat] " + message.getString()); }

    /** A line the client shows, such as a boss bar change. */
    public void show(String line) { client.accept(line); }
}
