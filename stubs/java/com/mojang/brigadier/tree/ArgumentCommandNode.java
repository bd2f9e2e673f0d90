// Stand-in for Brigadier's com.mojang.brigadier.tree.ArgumentCommandNode (not the real API): only the members this project calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final String name;
    private final ArgumentType<T> type;
    private final SuggestionProvider<S> customSuggestions;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement, SuggestionProvider<S> customSuggestions) {
        super(command, requirement);
        this.name = name;
        this.type = type;
        this.customSuggestions = customSuggestions;
    }

    @Override public String getName() { return name; }

    @Override
    public boolean parse(StringReader reader, Map<String, Object> arguments) {
        int start = reader.getCursor();
        try {
            T value = type.parse(reader);
            // Brigadier's node keeps the parsed value whatever follows it. Here a missing space
            // rejects the node and rewinds the reader.
            if (!reader.canRead() || reader.peek() == ' ') {
                arguments.put(name, value);
                return true;
            }
        } catch (CommandSyntaxException e) {
            // not this node
        }
        reader.setCursor(start);
        return false;
    }

    @Override
    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) throws CommandSyntaxException {
        // Without a provider, Brigadier asks the argument type for suggestions; this stub gives
        // none.
        return customSuggestions == null ? Suggestions.empty() : customSuggestions.getSuggestions(context, builder);
    }
}
