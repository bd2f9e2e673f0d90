// Stand-in for Minecraft's net.minecraft.network.codec.StreamDecoder (not the real API): only the members this project calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
