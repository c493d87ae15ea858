// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128344_(String k, byte v) { values.put(k, v); }
    public void m_128405_(String k, int v) { values.put(k, v); }
    public void m_128356_(String k, long v) { values.put(k, v); }
    public void m_128379_(String k, boolean v) { values.put(k, (byte) (v ? 1 : 0)); }
    public void m_128385_(String k, int[] v) { values.put(k, v.clone()); }
    public void putString(String k, String v) { values.put(k, v); }
    public Tag m_128365_(String k, Tag v) { return (Tag) values.put(k, v); }

    public boolean m_128441_(String k) { return values.containsKey(k); }

    private Number number(String k) { return values.get(k) instanceof Number n ? n : 0; }

    public byte m_128445_(String k) { return number(k).byteValue(); }
    public int m_128451_(String k) { return number(k).intValue(); }
    public long m_128454_(String k) { return number(k).longValue(); }
    public boolean m_128471_(String k) { return m_128445_(k) != 0; }
    public int[] m_128465_(String k) { return values.get(k) instanceof int[] a ? a.clone() : new int[0]; }
    public String getString(String k) { return values.get(k) instanceof String s ? s : ""; }
    public CompoundTag m_128469_(String k) { return values.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }

    /** The list under k when it holds that element type (10 = compounds), else an empty one. */
    public ListTag m_128437_(String k, int type) {
        // Only element type 10 gets the stored list here; Minecraft also returns a stored list of
        // other element types when the type matches.
        return type == TAG_COMPOUND && values.get(k) instanceof ListTag l ? l : new ListTag();
    }

    public CompoundTag copy() {
        CompoundTag t = new CompoundTag();
        values.forEach((k, v) -> t.values.put(k, v instanceof Tag tag ? tag.copy() : v instanceof int[] a ? a.clone() : v));
        return t;
    }

    /**
     * Prints the plain map form, such as {a=1}, rather than Minecraft's SNBT form, such as {a:1b}.
     */
    @Override
    public String toString() { return values.toString(); }
}
