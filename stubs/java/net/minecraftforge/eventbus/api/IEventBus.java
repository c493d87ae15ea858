// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);

    /** A class: its static @SubscribeEvent methods listen. */
    void register(Object target);

    boolean post(Event event);
}
