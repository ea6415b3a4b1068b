// Stand-in for Brigadier's CommandDispatcher (only what this mod calls).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> build = command.build();
        root.addChild(build);
        return build;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /**
     * At each word this takes the first usable child that parses and never backtracks. Brigadier
     * instead parses every relevant branch, keeps the best result and follows redirects, none of
     * which this stub does.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandContextBuilder<S> context = new CommandContextBuilder<>(source);
        CommandNode<S> node = root;
        while (reader.canRead()) {
            int start = reader.getCursor();
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            for (CommandNode<S> child : node.getRelevantNodes()) {
                if (!child.canUse(source)) {
                    continue;
                }
                CommandContextBuilder<S> attempt = context.copy();
                try {
                    child.parse(reader, attempt);
                    if (reader.canRead() && reader.peek() != ' ') {
                        throw error("Expected whitespace to end one argument, but found trailing data", reader);
                    }
                    context = attempt.withCommand(child.getCommand());
                    next = child;
                    break;
                } catch (CommandSyntaxException e) {
                    if (!(child instanceof LiteralCommandNode)) {
                        error = e;
                    }
                    reader.setCursor(start);
                }
            }
            if (next == null) {
                throw error != null ? error : error(node == root ? "Unknown or incomplete command, see below for error" : "Incorrect argument for command", reader);
            }
            node = next;
            if (reader.canRead()) {
                reader.skip();
            }
        }
        if (context.getCommand() == null) {
            throw error("Unknown or incomplete command, see below for error", reader);
        }
        return context.getCommand().run(context.build(input));
    }

    private static CommandSyntaxException error(String text, StringReader reader) {
        return new SimpleCommandExceptionType(new LiteralMessage(text)).createWithContext(reader);
    }
}
