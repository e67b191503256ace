// Stand-in for brigadier's ArgumentType (brigadier can't be had here): turns one word of a command into a value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
