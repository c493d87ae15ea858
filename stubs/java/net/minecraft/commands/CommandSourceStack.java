// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/** Who runs a command, where, with what permission level; feedback goes to one output. */
public class CommandSourceStack {
    private final ServerLevel level;
    private final Vec3 position;
    private final int permission;
    private final Consumer<String> output;

    public CommandSourceStack(ServerLevel level, Vec3 position, int permission, Consumer<String> output) {
        this.level = level;
        this.position = position;
        this.permission = permission;
        this.output = output;
    }

    public ServerLevel m_81372_() { return level; }
    public Vec3 m_81371_() { return position; }
    public boolean m_6761_(int level) { return permission >= level; }

    public void m_288197_(Supplier<Component> message, boolean broadcast) { output.accept("[feedback] " + message.get().getString()); }

    public void m_81352_(Component message) { output.accept("[error] " + message.getString()); }
}
