// Stand-in for Brigadier's CommandNode (only what this mod calls).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private Command<S> command;

    protected CommandNode(Command<S> command, Predicate<S> requirement) {
        this.command = command;
        this.requirement = requirement;
    }

    public Command<S> getCommand() {
        return command;
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    public Predicate<S> getRequirement() {
        return requirement;
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public void addChild(CommandNode<S> node) {
        // Children stay in insertion order, while Brigadier re-sorts them by name after each add.
        CommandNode<S> existing = children.get(node.getName());
        if (existing == null) {
            children.put(node.getName(), node);
            return;
        }
        if (node.getCommand() != null) {
            existing.command = node.getCommand();
        }
        node.getChildren().forEach(existing::addChild);
    }

    // Literals are tried before arguments, as Brigadier does.
    public List<CommandNode<S>> getRelevantNodes() {
        // Brigadier returns only the literal that matches the next word when there is one, and
        // otherwise only the arguments; this stub lists every literal, then every argument.
        List<CommandNode<S>> nodes = new ArrayList<>();
        children.values().stream().filter(child -> child instanceof LiteralCommandNode).forEach(nodes::add);
        children.values().stream().filter(child -> !(child instanceof LiteralCommandNode)).forEach(nodes::add);
        return nodes;
    }

    public abstract String getName();

    public abstract void parse(StringReader reader, CommandContextBuilder<S> contextBuilder) throws CommandSyntaxException;
}
