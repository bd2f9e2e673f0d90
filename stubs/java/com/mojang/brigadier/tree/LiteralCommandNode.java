// Stand-in for Brigadier's com.mojang.brigadier.tree.LiteralCommandNode (not the real API): only the members this project calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.*;

import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override public String getName() { return literal; }

    /** Matches the literal as a whole word. */
    @Override
    public boolean parse(StringReader reader, Map<String, Object> arguments) {
        String input = reader.getString();
        int end = reader.getCursor() + literal.length();
        // A mismatch returns false here and leaves the cursor unmoved, whereas Brigadier's literal
        // node restores the cursor and then throws CommandSyntaxException.
        if (input.startsWith(literal, reader.getCursor()) && (end == input.length() || input.charAt(end) == ' ')) {
            reader.setCursor(end);
            return true;
        }
        return false;
    }

    @Override
    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (literal.toLowerCase(Locale.ROOT).startsWith(builder.getRemainingLowerCase())) {
            return builder.suggest(literal).buildFuture();
        }
        return Suggestions.empty();
    }
}
