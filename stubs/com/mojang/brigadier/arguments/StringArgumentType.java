// Stand-in for brigadier's StringArgumentType (brigadier can't be had here): a single word.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.CommandContext;

public final class StringArgumentType {
    public static ArgumentType<String> word() { return word -> word; }
    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    private StringArgumentType() {
    }
}
