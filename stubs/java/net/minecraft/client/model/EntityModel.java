// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
}
