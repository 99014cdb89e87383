// Stand-in for Brigadier's LiteralCommandNode.
package com.mojang.brigadier.tree;

import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override
    public String getName() {
        return literal;
    }

    // the dispatcher has matched the word: steps over it
    @Override
    public void parse(StringReader reader, Map<String, Object> arguments) {
        // Moves on without checking the text, while Brigadier throws when the literal does not
        // match.
        reader.setCursor(reader.getCursor() + literal.length());
    }
}
