// Stand-in for Minecraft's net.minecraft.network.codec.StreamMemberEncoder (not the real API): only the members this project calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buffer);
}
