// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent (not the real API): only the members this project calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import net.minecraft.ChatFormatting;

/**
 * Keeps style as a live, mutable set of formats, where Minecraft's getStyle returns an immutable
 * Style.
 */
public class MutableComponent implements Component {
    private final String text;
    private final Set<ChatFormatting> style = EnumSet.noneOf(ChatFormatting.class);
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text) { this.text = text; }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        if (format.isColor() || format == ChatFormatting.RESET) style.removeIf(ChatFormatting::isColor);
        if (format == ChatFormatting.RESET) style.clear();
        else style.add(format);
        return this;
    }

    public Set<ChatFormatting> getStyle() { return style; }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(text);
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    @Override
    public String toString() { return getString(); }
}
