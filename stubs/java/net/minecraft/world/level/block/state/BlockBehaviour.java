// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public Properties properties() { return properties; }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** The block entity goes when another block takes the place. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        if (state.m_155947_() && !state.m_60713_(newState.m_60734_())) level.removeBlockEntity(pos);
    }

    /** Turns a horizontal facing, swaps axis x/z on a quarter turn and adds to a 16-step rotation. */
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Every block turns its facing, axis and rotation values here, while in Minecraft the base
        // method returns the state unchanged and each block overrides it.
        BlockState s = state;
        for (Property<?> p : state.getProperties()) {
            Object v = s.getRaw(p);
            Object turned = switch (p.getName()) {
                case "facing" -> rotation.m_55954_((Direction) v);
                case "axis" -> rotation.ordinal() % 2 == 1 && !"y".equals(v) ? ("x".equals(v) ? "z" : "x") : v;
                case "rotation" -> rotation.rotate((Integer) v, 16);
                default -> v;
            };
            s = s.withRaw(p, turned);
        }
        return s;
    }

    public BlockState m_6943_(BlockState state, Mirror mirror) { return state; }

    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    public static class Properties {
        private float hardness;
        private SoundType sound = SoundType.STONE;
        private boolean solid = true;
        private boolean air;
        private boolean liquid;
        private boolean requiresTool;
        private Set<String> tags = Set.of();
        private List<String> drops;
        private final List<Property<?>> stateProperties = new ArrayList<>();

        public static Properties m_284310_() { return new Properties(); }

        /**
         * The map colour is ignored here, unlike Minecraft, which stores it on the properties.
         */
        public Properties m_284180_(MapColor color) { return this; }

        public Properties m_60978_(float strength) {
            // Only hardness is set here; Minecraft's single-value strength also sets the explosion
            // resistance to the same number.
            hardness = strength;
            return this;
        }

        public Properties m_60918_(SoundType sound) {
            this.sound = sound;
            return this;
        }

        // What the stand-in's data file sets (see standin.Vanilla).
        public Properties noCollission() {
            solid = false;
            return this;
        }

        public Properties air() {
            air = true;
            // Also turns off collision in this stub, whereas Minecraft's air() only marks the
            // block as air.
            return noCollission();
        }

        public Properties liquid() {
            liquid = true;
            return noCollission();
        }

        public Properties requiresCorrectToolForDrops() {
            requiresTool = true;
            return this;
        }

        public Properties tags(Collection<String> tags) {
            this.tags = tags.stream().map(t -> new ResourceLocation(t).toString()).collect(Collectors.toSet());
            return this;
        }

        /** Item ids dropped when broken; null drops the block's own item. */
        public Properties drops(List<String> drops) {
            this.drops = drops;
            return this;
        }

        public Properties stateProperty(Property<?> p) {
            stateProperties.add(p);
            return this;
        }

        public float hardness() { return hardness; }
        public SoundType sound() { return sound; }
        public boolean isSolid() { return solid; }
        public boolean isAir() { return air; }
        public boolean isLiquid() { return liquid; }
        public boolean requiresTool() { return requiresTool; }
        public Set<String> tags() { return tags; }
        public List<String> drops() { return drops; }
        public List<Property<?>> stateProperties() { return stateProperties; }
    }
}
