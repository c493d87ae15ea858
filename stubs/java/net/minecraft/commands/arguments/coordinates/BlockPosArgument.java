// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/** x y z, each a whole number or ~ / ~n relative to the source's position. */
public class BlockPosArgument implements ArgumentType<BlockPosArgument.Coordinates> {
    public record Coordinates(boolean[] relative, int[] value) {
        BlockPos resolve(Vec3 at) {
            double[] base = {at.x, at.y, at.z};
            int[] p = new int[3];
            for (int i = 0; i < 3; i++) p[i] = relative[i] ? (int) Math.floor(base[i] + value[i]) : value[i];
            return new BlockPos(p[0], p[1], p[2]);
        }
    }

    public static BlockPosArgument m_118239_() { return new BlockPosArgument(); }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        boolean[] rel = new boolean[3];
        int[] val = new int[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') throw new CommandSyntaxException("Incomplete (expected 3 coordinates)");
                reader.skip();
            }
            // Only ~ is read here; Minecraft also takes ^ local coordinates and decimal offsets
            // after ~.
            rel[i] = reader.canRead() && reader.peek() == '~';
            if (rel[i]) reader.skip();
            String n = reader.readUnquotedString();
            try {
                val[i] = n.isEmpty() && rel[i] ? 0 : Integer.parseInt(n);
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException("Invalid integer '" + n + "'");
            }
        }
        return new Coordinates(rel, val);
    }

    public static BlockPos m_118242_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        BlockPos pos = ctx.getArgument(name, Coordinates.class).resolve(ctx.getSource().m_81371_());
        // Only loading is checked; Minecraft also rejects positions outside the world's build
        // height.
        if (!ctx.getSource().m_81372_().m_46749_(pos)) throw new CommandSyntaxException("That position is not loaded");
        return pos;
    }
}
