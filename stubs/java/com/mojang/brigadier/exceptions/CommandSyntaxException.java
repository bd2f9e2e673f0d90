// Stand-in for Brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException (not the real API): only the members this project calls.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message, String input, int cursor) {
        super(message + " at position " + cursor + ": " + input.substring(0, cursor) + "<--[HERE]", null, false, false);
    }
}
