// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

/** A list of compound tags, the only kind the mod stores. */
public class ListTag implements Tag {
    private final List<CompoundTag> list = new ArrayList<>();

    public void add(CompoundTag tag) { list.add(tag); }
    public int size() { return list.size(); }
    public CompoundTag getCompound(int i) { return list.get(i); }

    public ListTag copy() {
        ListTag t = new ListTag();
        for (CompoundTag c : list) t.add(c.copy());
        return t;
    }
}
