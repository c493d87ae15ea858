// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * No bounds can be set in this stub, unlike Brigadier's longArg(min, max).
 */
public class LongArgumentType implements ArgumentType<Long> {
    public static LongArgumentType longArg() { return new LongArgumentType(); }

    public static long getLong(CommandContext<?> ctx, String name) { return ctx.getArgument(name, Long.class); }

    @Override
    public Long parse(StringReader reader) throws CommandSyntaxException { return reader.readLong(); }
}
