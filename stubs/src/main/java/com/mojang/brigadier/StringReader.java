// Stand-in for Brigadier's StringReader.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public String getRemaining() {
        return string.substring(cursor);
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    public static boolean isAllowedNumber(char c) {
        return c >= '0' && c <= '9' || c == '.' || c == '-';
    }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                || c == '_' || c == '-' || c == '.' || c == '+';
    }

    private String readNumber(String kind) throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && isAllowedNumber(peek())) skip();
        if (start == cursor) throw new CommandSyntaxException("Expected " + kind);
        return string.substring(start, cursor);
    }

    /**
     * On a bad number the cursor stays after the characters read, while Brigadier moves it back to
     * the number's start before throwing.
     */
    public int readInt() throws CommandSyntaxException {
        String n = readNumber("integer");
        try {
            return Integer.parseInt(n);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid integer '" + n + "'");
        }
    }

    public double readDouble() throws CommandSyntaxException {
        String n = readNumber("double");
        try {
            return Double.parseDouble(n);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid double '" + n + "'");
        }
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) skip();
        return string.substring(start, cursor);
    }
}
