/*
 * Turns a run of blueprint entries into item counts and checks those counts against nearby chests
 * and barrels. compute maps each placed block id to charges, each a substitute item and a possibly
 * fractional amount, then rounds each item's sum up. findContainers collects storage, missing and
 * available compare a bill with the combined stock, and consume removes billed items from the
 * containers in list order.
 */
package com.teltanex.build;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Material takeoff for a blueprint, derived from each Spec's id and props.
 */
public final class MaterialBill {
    private MaterialBill() {}

    private record Charge(Item item, double amount) {}

    private static final String[] WOODS = {
            "dark_oak", "pale_oak", "oak", "spruce", "birch", "jungle",
            "acacia", "mangrove", "cherry", "bamboo", "crimson", "warped"
    };

    /** Bill for entries[fromIndex..]. */
    public static Map<Item, Integer> compute(List<Blueprint.Entry> entries, int fromIndex) {
        // Amounts are summed as doubles and rounded only at the end, so fractional wood charges
        // combine before rounding.
        Map<Item, Double> acc = new LinkedHashMap<>();
        for (int i = fromIndex; i < entries.size(); i++) {
            Blueprint.Entry e = entries.get(i);
            Blueprint.Spec s = e.spec();
            // Skip clearing air, anything at y -2 or below, and door/bed upper
            // halves (one item covers the whole 2-tall block).
            if (s.isAir() || e.y() <= -2) continue;
            if ("upper".equals(s.props().get("half"))) continue;
            if ("head".equals(s.props().get("part"))) continue;
            for (Charge c : chargesFor(s.id())) acc.merge(c.item(), c.amount(), Double::sum);
        }
        Map<Item, Integer> bill = new LinkedHashMap<>();
        for (var en : acc.entrySet()) {
            // Six quarter-log parts sum to 1.5 and bill 2 logs. The 1e-6 stops a sum that lands a
            // hair above a whole number from adding one extra item.
            int n = (int) Math.ceil(en.getValue() - 1e-6);
            if (n > 0) bill.put(en.getKey(), n);
        }
        return bill;
    }

    private static List<Charge> chargesFor(String id) {
        List<Charge> out = new ArrayList<>(2);
        // An id without a colon makes indexOf return -1, so the whole id is used as the name.
        String name = id.substring(id.indexOf(':') + 1);
        switch (name) {
            case "grass_block", "dirt_path" -> add(out, "minecraft:dirt", 1);
            case "water", "grass", "pink_petals" -> { /* free / decorative */ }
            case "wall_torch" -> add(out, "minecraft:torch", 1);
            default -> {
                // A potted plant costs a flower pot plus the named plant; for example,
                // potted_poppy gives flower_pot and poppy.
                if (name.startsWith("potted_")) {
                    add(out, "minecraft:flower_pot", 1);
                    add(out, "minecraft:" + name.substring("potted_".length()), 1);
                    // break leaves the switch, so the pot is not also charged through blockCharge.
                    break;
                }
                Charge c = blockCharge(id, name);
                if (c != null) out.add(c);
            }
        }
        return out;
    }

    private static Charge blockCharge(String id, String name) {
        // Checks run in order: glass pane, then any wood family, then stone families, and
        // otherwise the block's own item at one per cell.
        if (name.equals("glass_pane")) return charge("minecraft:glass", 1);
        String log = woodBase(name);
        // For example, oak_stairs and stripped_oak_log each charge 0.25 of minecraft:oak_log,
        // while bamboo, crimson and warped map to their block or stem.
        if (log != null) return charge(log, 0.25); // wooden parts are charged as a quarter log
        if (isStoneLike(name)) return charge("minecraft:cobblestone", 1);
        return charge(id, 1);
    }

    private static String woodBase(String name) {
        String n = name.startsWith("stripped_") ? name.substring("stripped_".length()) : name;
        // Leaves, saplings and propagules fall through to the stone test and end up charged as
        // themselves.
        if (n.contains("leaves") || n.contains("sapling") || n.contains("propagule")) return null;
        for (String w : WOODS) {
            if (n.startsWith(w + "_") || n.equals(w)) {
                return switch (w) {
                    case "bamboo" -> "minecraft:bamboo_block";
                    case "crimson" -> "minecraft:crimson_stem";
                    case "warped" -> "minecraft:warped_stem";
                    default -> "minecraft:" + w + "_log";
                };
            }
        }
        return null;
    }

    /** Block families charged as cobblestone. */
    private static boolean isStoneLike(String name) {
        // The substring tests catch variants: stone_brick_stairs, mossy_stone_bricks and
        // cracked_stone_bricks each bill one cobblestone.
        if (name.contains("stone_brick") || name.startsWith("deepslate") || name.startsWith("cobblestone")) return true;
        if (name.equals("bricks") || name.startsWith("brick_")) return true;
        if (name.equals("mud_bricks") || name.startsWith("mud_brick_")) return true;
        if (name.equals("tuff") || name.startsWith("tuff_")) return true;
        if (name.endsWith("terracotta")) return true;
        return switch (name) {
            case "stone", "smooth_stone", "mossy_cobblestone",
                    "andesite", "polished_andesite", "diorite", "polished_diorite",
                    "granite", "polished_granite" -> true;
            default -> false;
        };
    }

    private static void add(List<Charge> out, String id, double amount) {
        Charge c = charge(id, amount);
        if (c != null) out.add(c);
    }

    private static Charge charge(String id, double amount) {
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(id));
        // Ids the registry can't resolve, or that resolve to Items.f_41852_, give no charge, so
        // those blocks drop out of the bill.
        if (item == null || item == Items.f_41852_) return null;
        return new Charge(item, amount);
    }

    /** Chests and barrels within radius of center, for pulling materials from storage. */
    public static List<Container> findContainers(Level level, BlockPos center, int radius) {
        List<Container> out = new ArrayList<>();
        for (BlockPos p : BlockPos.m_121940_(center.m_7918_(-radius, -radius, -radius),
                center.m_7918_(radius, radius, radius))) {
            // The loop walks a cube of side 2*radius+1. It skips positions whose m_123331_ value
            // against center exceeds radius*radius, which is 16.0 for radius 4.
            if (p.m_123331_(center) > (double) radius * radius) continue;
            BlockEntity be = level.m_7702_(p);
            if (be instanceof ChestBlockEntity || be instanceof BarrelBlockEntity) out.add((Container) be);
        }
        return out;
    }

    /** Bill entries not covered by the containers' combined stock. */
    public static Map<Item, Integer> missing(Map<Item, Integer> bill, List<Container> containers) {
        Map<Item, Integer> avail = new LinkedHashMap<>();
        for (Container c : containers) for (int i = 0; i < c.m_6643_(); i++) {
            ItemStack st = c.m_8020_(i);
            if (!st.m_41619_()) avail.merge(st.m_41720_(), st.m_41613_(), Integer::sum);
        }
        Map<Item, Integer> missing = new LinkedHashMap<>();
        for (var en : bill.entrySet()) {
            // Stock is summed across all containers before the comparison, so 40 needed against 30
            // and 20 in two chests is covered. Only positive shortfalls are kept.
            int shortfall = en.getValue() - avail.getOrDefault(en.getKey(), 0);
            if (shortfall > 0) missing.put(en.getKey(), shortfall);
        }
        return missing;
    }

    /** Stock currently in the containers for each bill item. */
    public static Map<Item, Integer> available(Map<Item, Integer> bill, List<Container> containers) {
        Map<Item, Integer> avail = new LinkedHashMap<>();
        for (Container c : containers) for (int i = 0; i < c.m_6643_(); i++) {
            ItemStack st = c.m_8020_(i);
            if (!st.m_41619_()) avail.merge(st.m_41720_(), st.m_41613_(), Integer::sum);
        }
        Map<Item, Integer> out = new LinkedHashMap<>();
        // Every bill item gets an entry, set to 0 when no container holds it.
        for (Item i : bill.keySet()) out.put(i, avail.getOrDefault(i, 0));
        return out;
    }

    /** Pulls up to `bill` out of the containers. */
    public static void consume(Map<Item, Integer> bill, List<Container> containers) {
        // Items are taken in container order, then slot order, until need reaches zero. If stock
        // runs short, whatever remains is simply not taken and nothing reports it.
        for (var en : bill.entrySet()) {
            int need = en.getValue();
            for (Container c : containers) {
                if (need <= 0) break;
                boolean touched = false;
                for (int i = 0; i < c.m_6643_() && need > 0; i++) {
                    ItemStack st = c.m_8020_(i);
                    if (st.m_41619_() || !st.m_150930_(en.getKey())) continue;
                    int take = Math.min(need, st.m_41613_());
                    st.m_41774_(take);
                    need -= take;
                    touched = true;
                    // An emptied slot is reset to ItemStack.f_41583_. Each container that was
                    // touched gets m_6596_ once, after all its slots are done.
                    if (st.m_41619_()) c.m_6836_(i, ItemStack.f_41583_);
                }
                if (touched) c.m_6596_();
            }
        }
    }

    public static int total(Map<Item, Integer> bill) {
        int sum = 0;
        for (int v : bill.values()) sum += v;
        return sum;
    }
}
