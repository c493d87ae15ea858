// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

/** The player's 36 slots; slot "selected" is the main hand. */
public class Inventory extends SimpleContainer {
    public int selected;

    public Inventory() { super(36); }

    public ItemStack getSelected() { return m_8020_(selected); }

    /** Adds the whole stack if it fits; the stack keeps what did not. */
    public boolean m_36054_(ItemStack stack) {
        ItemStack rest = m_19173_(stack);
        stack.m_41764_(rest.m_41613_());
        return rest.m_41619_();
    }
}
