// Stand-in for Brigadier's CommandContextBuilder: the context while a command line is parsed.
package com.mojang.brigadier.context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

public class CommandContextBuilder<S> {
    private final S source;
    private final CommandNode<S> root;
    private final Map<String, Object> arguments = new LinkedHashMap<>();
    private final List<CommandNode<S>> nodes = new ArrayList<>();
    private Command<S> command;

    public CommandContextBuilder(S source, CommandNode<S> root) {
        this.source = source;
        this.root = root;
    }

    public S getSource() {
        return source;
    }

    public CommandNode<S> getRootNode() {
        return root;
    }

    public Map<String, Object> getArguments() {
        return arguments;
    }

    public List<CommandNode<S>> getNodes() {
        return nodes;
    }

    // the last node parsed, or the root
    public CommandNode<S> getLastNode() {
        return nodes.isEmpty() ? root : nodes.get(nodes.size() - 1);
    }

    public Command<S> getCommand() {
        return command;
    }

    public CommandContextBuilder<S> withArgument(String name, Object value) {
        arguments.put(name, value);
        return this;
    }

    public CommandContextBuilder<S> withNode(CommandNode<S> node) {
        nodes.add(node);
        return this;
    }

    public CommandContextBuilder<S> withCommand(Command<S> command) {
        this.command = command;
        return this;
    }

    public CommandContextBuilder<S> copy() {
        CommandContextBuilder<S> copy = new CommandContextBuilder<>(source, root);
        copy.arguments.putAll(arguments);
        copy.nodes.addAll(nodes);
        copy.command = command;
        return copy;
    }

    public CommandContext<S> build(String input) {
        return new CommandContext<>(source, input, arguments, command);
    }
}
