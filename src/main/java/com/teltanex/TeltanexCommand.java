/*
 * Registers a command tree with a build and a skip branch and carries out each branch on the
 * server. The build branch parses a type word, a block position and an optional seed, facing and
 * trailing paid literal. It hands them to build, which spawns a carpenter at that position and
 * asks it to begin a construction; any rejection reason from beginBuild is sent back as an error.
 * The skip branch finds the nearest carpenter that is building and tells it to finish at once.
 * Both handlers return 1 on success and 0 otherwise.
 */
package com.teltanex;

import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.RegisterCommandsEvent;

/**
 * /teltanex — operator commands:
 *  - spawn a carpenter and start a construction at a given position,
 *  - finish the nearest running build instantly.
 */
public final class TeltanexCommand {
    private TeltanexCommand() {}

    /**
     * TeltanexMod adds this listener to the Forge game event bus; it builds the whole tree and
     * registers it on the event's dispatcher. The optional arguments nest, so facing is reachable
     * only after a seed and paid only after a facing: 'build castle 10 64 10' uses a
     * System.nanoTime seed, SOUTH and unpaid, while 'build castle 10 64 10 42 <facing> paid'
     * passes seed 42, the parsed facing and paid=true.
     */
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("teltanex")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("build")
                        .then(Commands.m_82129_("type", StringArgumentType.word())
                                .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                                        .executes(ctx -> build(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "type"),
                                                BlockPosArgument.m_118242_(ctx, "pos"),
                                                System.nanoTime(), Direction.SOUTH, false))
                                        .then(Commands.m_82129_("seed", LongArgumentType.longArg())
                                                .executes(ctx -> build(ctx.getSource(),
                                                        StringArgumentType.getString(ctx, "type"),
                                                        BlockPosArgument.m_118242_(ctx, "pos"),
                                                        LongArgumentType.getLong(ctx, "seed"), Direction.SOUTH, false))
                                        .then(Commands.m_82129_("facing", StringArgumentType.word())
                                                .executes(ctx -> build(ctx.getSource(),
                                                        StringArgumentType.getString(ctx, "type"),
                                                        BlockPosArgument.m_118242_(ctx, "pos"),
                                                        LongArgumentType.getLong(ctx, "seed"),
                                                        Direction.m_122402_(StringArgumentType.getString(ctx, "facing")), false))
                                        .then(Commands.m_82127_("paid")
                                                .executes(ctx -> build(ctx.getSource(),
                                                        StringArgumentType.getString(ctx, "type"),
                                                        BlockPosArgument.m_118242_(ctx, "pos"),
                                                        LongArgumentType.getLong(ctx, "seed"),
                                                        Direction.m_122402_(StringArgumentType.getString(ctx, "facing")), true))))))))
                .then(Commands.m_82127_("skip")
                        .executes(ctx -> skip(ctx.getSource())));
        event.getDispatcher().register(root);
    }

    /**
     * Any other name, including a typo, yields TYPE_HOUSE and is still passed to beginBuild. The success
     * message echoes the name as typed.
     */
    private static byte typeOf(String name) {
        // The switch matches exactly and is case-sensitive, so 'Castle' also falls through to
        // TYPE_HOUSE.
        return switch (name) {
            case "castle" -> CarpenterEntity.TYPE_CASTLE;
            case "bridge" -> CarpenterEntity.TYPE_BRIDGE;
            default -> CarpenterEntity.TYPE_HOUSE;
        };
    }

    private static int build(CommandSourceStack src, String typeName, BlockPos pos,
                             long seed, Direction facing, boolean paid) {
        ServerLevel level = src.m_81372_();
        // A null facing, or one for which m_122434_().m_122478_() holds, falls back to SOUTH, the
        // same default the shorter command forms pass.
        if (facing == null || facing.m_122434_().m_122478_()) facing = Direction.SOUTH;
        CarpenterEntity carpenter = TeltanexMod.CARPENTER.get().m_20615_(level);
        // If the entity type yields no instance, the command fails with 0 and sends no message.
        if (carpenter == null) return 0;
        // Centres the carpenter on the block: pos (10, 64, -3) gives x 10.5, y 64, z -2.5, and
        // 180.0f and 0.0f are passed as its rotation.
        carpenter.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 180.0f, 0.0f);
        carpenter.m_6518_(level, level.m_6436_(pos), MobSpawnType.COMMAND, null, null);
        level.m_7967_(carpenter);
        Component reject = carpenter.beginBuild(typeOf(typeName), seed, facing, paid);
        // A null component from beginBuild means the build was accepted; any other value is the
        // reason, shown after the 'rejected ->' prefix.
        if (reject == null) {
            src.m_288197_(() -> Component.m_237113_("teltanex: " + typeName + " build started, seed=" + seed), true);
            return 1;
        }
        src.m_81352_(Component.m_237113_("teltanex: rejected -> ").m_6881_().m_7220_(reject));
        return 0;
    }

    private static int skip(CommandSourceStack src) {
        ServerLevel level = src.m_81372_();
        // Only carpenters for which isBuilding is true are collected from the box around the
        // source position.
        List<CarpenterEntity> carpenters = level.m_6443_(
                CarpenterEntity.class, new AABB(BlockPos.m_274446_(src.m_81371_())).m_82400_(160.0),
                CarpenterEntity::isBuilding);
        if (carpenters.isEmpty()) {
            src.m_81352_(Component.m_237113_("teltanex: no building carpenter nearby"));
            return 0;
        }
        // Sorts ascending by the m_82557_ value between each carpenter's position and the source
        // position, so get(0) is the one with the smallest value.
        carpenters.sort(Comparator.comparingDouble(c -> c.m_20182_().m_82557_(src.m_81371_())));
        carpenters.get(0).finishInstantly();
        src.m_288197_(() -> Component.m_237113_("teltanex: build completed instantly"), true);
        return 1;
    }
}
