// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    @Nullable
    private final Item item;
    private int count;
    private int damage;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    public boolean m_41619_() { return item == null || item == Items.f_41852_ || count <= 0; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int n) { count = n; }
    public void m_41769_(int n) { count += n; }
    public void m_41774_(int n) { count -= n; }
    public int m_41741_() { return m_41720_().getMaxStackSize(); }
    public boolean m_150930_(Item i) { return m_41720_() == i; }
    public int getDamageValue() { return damage; }
    public void m_41721_(int d) { damage = Math.max(0, d); }
    public boolean m_41735_(BlockState state) { return m_41720_().isCorrectToolForDrops(state); }
    /**
     * Custom names are not read here, while Minecraft shows a stack's custom name when it has one.
     */
    public Component m_41786_() { return Component.m_237115_(m_41720_().m_5524_()); }

    public static boolean m_150942_(ItemStack a, ItemStack b) { return a.m_41720_() == b.m_41720_() && a.damage == b.damage; }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack s = new ItemStack(item, count);
        s.damage = damage;
        return s;
    }

    public ItemStack m_41620_(int n) {
        int take = Math.min(n, m_41613_());
        ItemStack s = m_41777_();
        s.count = take;
        count -= take;
        return take > 0 ? s : f_41583_;
    }

    /** Wears a damageable item; true when it breaks. */
    public boolean m_220157_(int amount, RandomSource random, @Nullable ServerPlayer player) {
        if (m_41720_().getMaxDamage() <= 0) return false;
        damage += amount;
        return damage >= m_41720_().getMaxDamage();
    }

    public CompoundTag m_41739_(CompoundTag tag) {
        tag.putString("id", String.valueOf(ForgeRegistries.ITEMS.getKey(m_41720_())));
        tag.m_128344_("Count", (byte) m_41613_());
        if (damage > 0) {
            CompoundTag t = new CompoundTag();
            t.m_128405_("Damage", damage);
            tag.m_128365_("tag", t);
        }
        return tag;
    }

    public static ItemStack m_41712_(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.getString("id"));
        ItemStack s = new ItemStack(id == null ? Items.f_41852_ : ForgeRegistries.ITEMS.getValue(id), tag.m_128445_("Count"));
        s.damage = tag.m_128469_("tag").m_128451_("Damage");
        return s.m_41619_() ? f_41583_ : s;
    }

    @Override
    public String toString() { return m_41613_() + " " + m_41720_(); }
}
