// Stand-in for Minecraft's net.minecraft.network.codec.ByteBufCodecs (not the real API): only the members this project calls.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import org.joml.Vector3f;

/**
 * Codecs over a plain ByteBuf; STRING_UTF8 has no length cap here, where Minecraft's rejects
 * strings over 32767 characters on write and read.
 */
public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of((buf, v) -> {
        for (; (v & ~0x7F) != 0; v >>>= 7) buf.writeByte(v & 0x7F | 0x80);
        buf.writeByte(v);
    }, buf -> {
        int v = 0;
        for (int shift = 0, b = 0x80; (b & 0x80) != 0; shift += 7) {
            if (shift > 28) throw new IllegalStateException("VarInt too big");
            b = buf.readByte();
            v |= (b & 0x7F) << shift;
        }
        return v;
    });
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, s) -> {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        VAR_INT.encode(buf, bytes.length);
        buf.writeBytes(bytes);
    }, buf -> {
        int len = VAR_INT.decode(buf);
        if (len < 0 || len > buf.readableBytes()) throw new IllegalStateException("Bad string length " + len);
        return buf.readCharSequence(len, StandardCharsets.UTF_8).toString();
    });
    StreamCodec<ByteBuf, Vector3f> VECTOR3F = StreamCodec.of((buf, v) -> buf.writeFloat(v.x).writeFloat(v.y).writeFloat(v.z),
            buf -> new Vector3f(buf.readFloat(), buf.readFloat(), buf.readFloat()));
}
