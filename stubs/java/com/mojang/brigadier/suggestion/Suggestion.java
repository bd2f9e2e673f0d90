// Stand-in for Brigadier's com.mojang.brigadier.suggestion.Suggestion (not the real API): only the members this project calls.
package com.mojang.brigadier.suggestion;

/** One completion: text replacing the input from start on. */
public record Suggestion(int start, String text) {
    public String getText() { return text; }
}
