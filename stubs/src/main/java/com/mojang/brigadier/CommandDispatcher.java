// Stand-in for Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    // the context and reader (positioned after what was parsed) of a parse, with the errors met at its end
    private record ParseResults<S>(CommandContextBuilder<S> context, StringReader reader,
            Map<CommandNode<S>, CommandSyntaxException> exceptions) {
    }

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    // parses and runs the line; unknown, refused (requires) or incomplete commands are syntax errors
    public int execute(String input, S source) throws CommandSyntaxException {
        ParseResults<S> parse = parseNodes(root, new StringReader(input), new CommandContextBuilder<>(source));
        StringReader reader = parse.reader;
        if (reader.canRead()) {
            if (parse.exceptions.size() == 1) throw parse.exceptions.values().iterator().next();
            throw new CommandSyntaxException(parse.context.getNodes().isEmpty()
                    ? "Unknown command" : "Incorrect argument for command", input, reader.getCursor());
        }
        if (parse.context.getCommand() == null) {
            throw new CommandSyntaxException("Unknown command", input, reader.getCursor());
        }
        return parse.context.getCommand().run(parse.context.build());
    }

    // tries each usable child at the cursor (a literal that matches the next word, else every argument);
    // prefers a parse that consumes the whole line, then one with fewer errors
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, CommandContextBuilder<S> context) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        for (CommandNode<S> child : relevant(node, original)) {
            if (!child.canUse(context.getSource())) continue;
            CommandContextBuilder<S> ctx = context.copy();
            StringReader reader = new StringReader(original);
            try {
                child.parse(reader, ctx);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data",
                            reader.getString(), reader.getCursor());
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            ctx.withCommand(child.getCommand());
            ParseResults<S> result;
            if (reader.canRead(2)) {
                reader.skip();
                result = parseNodes(child, reader, ctx);
            } else {
                result = new ParseResults<>(ctx, reader, Map.of());
            }
            if (best == null || better(result, best)) best = result;
        }
        return best != null ? best : new ParseResults<>(context, original, errors);
    }

    private boolean better(ParseResults<S> a, ParseResults<S> b) {
        if (a.reader.canRead() != b.reader.canRead()) return !a.reader.canRead();
        return a.exceptions.size() < b.exceptions.size();
    }

    private List<CommandNode<S>> relevant(CommandNode<S> node, StringReader reader) {
        String rest = reader.getRemaining();
        int space = rest.indexOf(' ');
        CommandNode<S> literal = node.getChild(space < 0 ? rest : rest.substring(0, space));
        if (literal instanceof LiteralCommandNode) return List.of(literal);
        List<CommandNode<S>> out = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode) out.add(child);
        }
        return out;
    }
}
