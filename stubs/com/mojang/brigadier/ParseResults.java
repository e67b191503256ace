// Stand-in for brigadier's ParseResults (brigadier can't be had here): a parsed command line, or why it failed.
package com.mojang.brigadier;

public record ParseResults<S>(CommandContext<S> getContext, CommandSyntaxException exception) {
}
