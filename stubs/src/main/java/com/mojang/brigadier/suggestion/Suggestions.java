// Stand-in for Brigadier's Suggestions.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private final List<Suggestion> list;

    public Suggestions(List<Suggestion> list) {
        this.list = List.copyOf(list);
    }

    public List<Suggestion> getList() {
        return list;
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(List.of()));
    }

    // all suggestions, without repeats, sorted by text
    public static Suggestions merge(Collection<Suggestions> all) {
        List<Suggestion> out = new ArrayList<>();
        for (Suggestions s : all)
            for (Suggestion x : s.list)
                if (!out.contains(x)) out.add(x);
        out.sort((a, b) -> a.getText().compareToIgnoreCase(b.getText()));
        return new Suggestions(out);
    }

    @Override
    public String toString() {
        return "Suggestions" + list;
    }
}
