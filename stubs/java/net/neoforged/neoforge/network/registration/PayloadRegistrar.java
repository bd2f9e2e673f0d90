// Stand-in for NeoForge's net.neoforged.neoforge.network.registration.PayloadRegistrar (not the real API): only the members this project calls.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.*;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.*;

public class PayloadRegistrar {
    private record Entry(StreamCodec<? super FriendlyByteBuf, ?> codec, IPayloadHandler<?> handler) {}

    /** Every registered payload type, both directions. */
    private static final Map<ResourceLocation, Entry> PAYLOADS = new HashMap<>();

    public PayloadRegistrar(String version) {
    }

    public <T extends CustomPacketPayload> PayloadRegistrar commonBidirectional(CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (PAYLOADS.putIfAbsent(type.id(), new Entry(codec, handler)) != null) throw new IllegalStateException("Payload " + type.id() + " registered twice");
        return this;
    }

    /** Sends a payload over the wire: encoded by its codec into a netty buffer, decoded, given to its handler. False when not registered. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static boolean deliver(CustomPacketPayload payload, IPayloadContext context) {
        Entry entry = PAYLOADS.get(payload.type().id());
        if (entry == null) return false;
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        ((StreamCodec) entry.codec()).encode(buf, payload);
        CustomPacketPayload copy = (CustomPacketPayload) entry.codec().decode(buf);
        if (buf.isReadable()) throw new IllegalStateException("Payload " + payload.type().id() + " left bytes unread");
        ((IPayloadHandler) entry.handler()).handle(copy, context);
        return true;
    }
}
