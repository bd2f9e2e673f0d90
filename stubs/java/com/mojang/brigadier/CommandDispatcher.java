// Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher (not the real API): only the members this project calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;
import com.mojang.brigadier.tree.*;

import java.util.*;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new LiteralCommandNode<>("", null, source -> true);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.cursor() < parse.input().length()) {
            // Brigadier rethrows the single child parse error when exactly one was recorded; this
            // stub drops child errors and always builds its own message.
            throw new CommandSyntaxException(parse.nodes().isEmpty() ? "Unknown command" : "Incorrect argument for command", parse.input(), parse.cursor());
        }
        CommandNode<S> last = parse.nodes().isEmpty() ? null : parse.nodes().getLast().node();
        if (last == null || last.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command", parse.input(), parse.cursor());
        }
        return last.getCommand().run(new CommandContext<>(parse.source(), parse.input(), parse.arguments()));
    }

    /** Reads as far as the tree allows, only through nodes the source can use; the longest reading wins. */
    public ParseResults<S> parse(String input, S source) {
        return parseNodes(root, input, 0, source, List.of(), Map.of());
    }

    private ParseResults<S> parseNodes(CommandNode<S> node, String input, int cursor, S source, List<ParseResults.Parsed<S>> nodes, Map<String, Object> args) {
        ParseResults<S> best = new ParseResults<>(input, source, nodes, args, cursor);
        if (node != root) {
            // children follow after one space and need at least one character
            if (cursor + 1 >= input.length() || input.charAt(cursor) != ' ') return best;
            cursor++;
        }
        int wordEnd = input.indexOf(' ', cursor);
        CommandNode<S> literal = node.getChild(input.substring(cursor, wordEnd < 0 ? input.length() : wordEnd));
        for (CommandNode<S> child : literal instanceof LiteralCommandNode ? List.of(literal) : node.getChildren()) {
            StringReader reader = new StringReader(input);
            reader.setCursor(cursor);
            Map<String, Object> childArgs = new HashMap<>(args);
            if (!child.canUse(source) || !child.parse(reader, childArgs)) continue;
            List<ParseResults.Parsed<S>> childNodes = new ArrayList<>(nodes);
            childNodes.add(new ParseResults.Parsed<>(child, cursor, reader.getCursor()));
            ParseResults<S> result = parseNodes(child, input, reader.getCursor(), source, childNodes, childArgs);
            // Here the reading that gets furthest wins, and the earlier child wins ties. Brigadier
            // instead prefers a reading that uses all the input, then one without parse errors,
            // and otherwise keeps child order.
            if (result.cursor() > best.cursor()) best = result;
        }
        return best;
    }

    /** Completions for the end of the parsed input: the children of the last node already followed by a space. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.input();
        CommandNode<S> parent = root;
        int start = 0;
        for (ParseResults.Parsed<S> parsed : parse.nodes()) {
            if (parsed.end() >= input.length()) break;
            parent = parsed.node();
            start = parsed.end() + 1;
        }
        CommandContext<S> context = new CommandContext<>(parse.source(), input, parse.arguments());
        Set<String> texts = new LinkedHashSet<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(parse.source())) continue;
            try {
                child.listSuggestions(context, new SuggestionsBuilder(input, start)).join().getList().forEach(s -> texts.add(s.getText()));
            } catch (CommandSyntaxException e) {
                // no suggestions from this child
            }
        }
        int from = start;
        List<Suggestion> list = texts.stream().sorted(Comparator.comparing(String::toLowerCase)).map(t -> new Suggestion(from, t)).toList();
        return CompletableFuture.completedFuture(new Suggestions(list));
    }
}
