// Stand-in for Minecraft's net.minecraft.network.protocol.common.custom.CustomPacketPayload (not the real API): only the members this project calls.
package net.minecraft.network.protocol.common.custom;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.codec.StreamDecoder;
import net.minecraft.network.codec.StreamMemberEncoder;
import net.minecraft.resources.ResourceLocation;

public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    static <B extends ByteBuf, T extends CustomPacketPayload> StreamCodec<B, T> codec(StreamMemberEncoder<B, T> writer, StreamDecoder<B, T> reader) {
        return StreamCodec.ofMember(writer, reader);
    }

    static <T extends CustomPacketPayload> Type<T> createType(String path) {
        return new Type<>(ResourceLocation.withDefaultNamespace(path));
    }

    record Type<T extends CustomPacketPayload>(ResourceLocation id) {
    }
}
