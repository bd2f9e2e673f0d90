// Stand-in for Brigadier's com.mojang.brigadier.ParseResults (not the real API): only the members this project calls.
package com.mojang.brigadier;

import com.mojang.brigadier.tree.CommandNode;

import java.util.*;

/** The nodes read from input (each with its start and end), the parsed arguments, and where reading stopped. */
public record ParseResults<S>(String input, S source, List<Parsed<S>> nodes, Map<String, Object> arguments, int cursor) {
    public record Parsed<S>(CommandNode<S> node, int start, int end) {}
}
