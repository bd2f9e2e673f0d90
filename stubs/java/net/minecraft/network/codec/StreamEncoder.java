// Stand-in for Minecraft's net.minecraft.network.codec.StreamEncoder (not the real API): only the members this project calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
