// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraftforge.eventbus.api;

public class Event {
}
