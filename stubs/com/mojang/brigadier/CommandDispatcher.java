// Stand-in for brigadier's CommandDispatcher (brigadier can't be had here): follows a command line word by word along
// the registered tree, runs what it reaches, and suggests the last word.
package com.mojang.brigadier;

import java.util.List;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = ArgumentBuilder.literal("");

    public void register(ArgumentBuilder<S> command) { root.then(command); }

    public ParseResults<S> parse(String command, S source) {
        CommandContext<S> context = new CommandContext<>(source);
        try {
            context.command = walk(command.strip().split(" +"), context).command;
            return new ParseResults<>(context, null);
        } catch (CommandSyntaxException error) {
            return new ParseResults<>(context, error);
        }
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.exception() != null) throw parse.exception();
        if (parse.getContext().command == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return parse.getContext().command.run(parse.getContext());
    }

    /** Suggestions for the last word, from the literals and suggestion providers of the node the words before it reach. */
    public List<String> getCompletionSuggestions(String command, S source) throws CommandSyntaxException {
        int cut = command.lastIndexOf(' ');
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S> node = walk(cut < 0 ? new String[0] : command.substring(0, cut).strip().split(" +"), context);
        SuggestionsBuilder builder = new SuggestionsBuilder(command.substring(cut + 1));
        for (ArgumentBuilder<S> child : node.children) {
            if (!child.requirement.test(source)) continue;
            if (child.type == null && child.name.startsWith(builder.getRemaining())) builder.suggest(child.name);
            if (child.type != null && child.suggestions != null) child.suggestions.getSuggestions(context, builder);
        }
        return builder.buildFuture().join();
    }

    private ArgumentBuilder<S> walk(String[] words, CommandContext<S> context) throws CommandSyntaxException {
        ArgumentBuilder<S> node = root;
        for (String word : words) node = next(node, word, context);
        return node;
    }

    /** The child that takes the word: a literal of that name, else an argument whose type parses it. */
    private ArgumentBuilder<S> next(ArgumentBuilder<S> node, String word, CommandContext<S> context) throws CommandSyntaxException {
        for (ArgumentBuilder<S> child : node.children) {
            if (!child.requirement.test(context.getSource())) continue;
            if (child.type == null && child.name.equals(word)) return child;
            if (child.type != null) {
                context.arguments.put(child.name, child.type.parse(word));
                return child;
            }
        }
        throw new CommandSyntaxException("Unknown or incomplete command");
    }
}
