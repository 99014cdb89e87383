// Stand-in for Brigadier's StringRange.
package com.mojang.brigadier.context;

public record StringRange(int start, int end) {
    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public String get(String input) {
        return input.substring(start, end);
    }

    public boolean isEmpty() {
        return start == end;
    }
}
