// Stand-in for brigadier's Command (brigadier can't be had here): what a command node runs.
package com.mojang.brigadier;

public interface Command<S> {
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
