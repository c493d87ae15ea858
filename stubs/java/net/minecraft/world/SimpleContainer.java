// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        java.util.Arrays.fill(items, ItemStack.f_41583_);
    }

    public int m_6643_() { return items.length; }
    /**
     * Here an out-of-range slot throws ArrayIndexOutOfBoundsException, where Minecraft's
     * SimpleContainer gives ItemStack.EMPTY.
     */
    public ItemStack m_8020_(int slot) { return items[slot]; }
    /**
     * Stores the stack as given, with no trim to the stack size limit and no change notice, unlike
     * Minecraft's SimpleContainer, which does both.
     */
    public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }
    /**
     * Does nothing here; Minecraft's SimpleContainer passes the change on to its registered
     * listeners.
     */
    public void m_6596_() {}

    /** Tops up matching stacks, then fills empty slots; returns what did not fit. */
    public ItemStack m_19173_(ItemStack stack) {
        ItemStack rest = stack.m_41777_();
        for (ItemStack slot : items) {
            if (rest.m_41619_()) break;
            if (slot.m_41619_() || !ItemStack.m_150942_(slot, rest)) continue;
            int move = Math.min(rest.m_41613_(), slot.m_41741_() - slot.m_41613_());
            if (move > 0) {
                slot.m_41769_(move);
                rest.m_41774_(move);
            }
        }
        for (int i = 0; i < items.length && !rest.m_41619_(); i++) {
            if (items[i].m_41619_()) {
                items[i] = rest.m_41620_(Math.min(rest.m_41613_(), rest.m_41741_()));
            }
        }
        return rest.m_41619_() ? ItemStack.f_41583_ : rest;
    }

    public ListTag m_7927_() {
        ListTag list = new ListTag();
        for (ItemStack s : items) if (!s.m_41619_()) list.add(s.m_41739_(new CompoundTag()));
        return list;
    }

    public void m_7797_(ListTag list) {
        java.util.Arrays.fill(items, ItemStack.f_41583_);
        for (int i = 0; i < list.size(); i++) m_19173_(ItemStack.m_41712_(list.getCompound(i)));
    }
}
