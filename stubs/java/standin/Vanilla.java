// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

/** Registers the vanilla blocks and items of standin/vanilla.txt (its head says the format). */
public final class Vanilla {
    private static boolean loaded;
    private static final Map<String, Property<?>> PROPERTIES = new HashMap<>();

    private Vanilla() {}

    public static Block block(String id) { return ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id)); }

    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        Map<String, Block> blockItems = new LinkedHashMap<>();
        List<String[]> items = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                Vanilla.class.getResourceAsStream("/standin/vanilla.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                String[] t = line.replaceAll("#.*", "").trim().split("\\s+");
                if (t[0].equals("item")) items.add(t);
                else if (t[0].equals("block")) readBlock(t, blockItems);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read standin/vanilla.txt", e);
        }
        blockItems.forEach((id, b) -> ForgeRegistries.ITEMS.register(new ResourceLocation(id), new BlockItem(b, new Item.Properties())));
        for (String[] t : items) {
            String[] tool = t.length > 2 ? t[2].split("=") : new String[] {"", "0"};
            Item.Properties p = new Item.Properties().durability(Integer.parseInt(tool[1]));
            Item item = tool[0].equals("pickaxe") ? new PickaxeItem(p) : tool[0].equals("shovel") ? new ShovelItem(p) : new Item(p);
            ForgeRegistries.ITEMS.register(new ResourceLocation(t[1]), item);
        }
    }

    private static void readBlock(String[] t, Map<String, Block> blockItems) {
        BlockBehaviour.Properties p = BlockBehaviour.Properties.m_284310_();
        String kind = "";
        String itemId = t[1];
        for (int i = 2; i < t.length; i++) {
            String tok = t[i];
            int eq = tok.indexOf('=');
            if (eq < 0) {
                switch (tok) {
                    case "air" -> p.air();
                    case "liquid" -> p.liquid();
                    case "soft" -> p.noCollission();
                    case "tool" -> p.requiresCorrectToolForDrops();
                    case "noitem" -> itemId = null;
                    case "crop", "chest", "barrel" -> kind = tok;
                    default -> p.m_60978_(Float.parseFloat(tok));
                }
                continue;
            }
            String key = tok.substring(0, eq), value = tok.substring(eq + 1);
            List<String> values = value.isEmpty() ? List.of() : List.of(value.split(","));
            switch (key) {
                case "tag" -> p.tags(values);
                case "drop" -> p.drops(values);
                case "item" -> itemId = value;
                default -> p.stateProperty(PROPERTIES.computeIfAbsent(tok, k -> property(key, values)));
            }
        }
        Block b = switch (kind) {
            case "crop" -> new CropBlock(p);
            case "chest", "barrel" -> new ContainerBlock(p, kind.equals("chest"));
            default -> new Block(p);
        };
        ForgeRegistries.BLOCKS.register(new ResourceLocation(t[1]), b);
        if (itemId != null) blockItems.put(itemId, b);
    }

    /** facing=h: the horizontal facings; facing=all: all six; whole numbers, booleans, else names. The first value is the default. */
    private static Property<?> property(String name, List<String> values) {
        if (name.equals("facing")) return values.get(0).equals("all") ? BlockStateProperties.FACING : BlockStateProperties.f_61374_;
        if (values.stream().allMatch(v -> v.matches("\\d+")))
            return new Property<>(name, values.stream().map(Integer::valueOf).toList(), String::valueOf);
        if (values.stream().allMatch(v -> v.equals("true") || v.equals("false")))
            return new Property<>(name, values.stream().map(Boolean::valueOf).toList(), String::valueOf);
        return new Property<>(name, values, s -> s);
    }
}
