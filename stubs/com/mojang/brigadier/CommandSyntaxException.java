// Stand-in for brigadier's CommandSyntaxException (brigadier can't be had here): a command error shown to its source.
package com.mojang.brigadier;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
