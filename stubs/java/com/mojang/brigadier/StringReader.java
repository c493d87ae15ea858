// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }

    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+';
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) cursor++;
        return string.substring(start, cursor);
    }

    /**
     * Takes a whole unquoted word and keeps the cursor past it on failure; Brigadier reads only
     * digits, '.' and '-' and resets the cursor.
     */
    public long readLong() throws CommandSyntaxException {
        String s = readUnquotedString();
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException(s.isEmpty() ? "Expected long" : "Invalid long '" + s + "'");
        }
    }
}
