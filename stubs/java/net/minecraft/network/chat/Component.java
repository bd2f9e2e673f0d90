// Stand-in for Minecraft's net.minecraft.network.chat.Component (not the real API): only the members this project calls.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent literal(String text) { return new MutableComponent(text); }
    // No translations are loaded: a translatable shows its key, as the game does for an unknown key.
    static MutableComponent translatable(String key) { return new MutableComponent(key); }

    String getString();
}
