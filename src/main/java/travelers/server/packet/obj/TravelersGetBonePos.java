/*
 * Payload carrying a resource location and an entity id string, encoded in that order as a
 * resource location followed by a UTF-8 string. On the client its handler hands the decoded record
 * to TravelersAnimationMap.update. No server callback is overridden, so server receipt does
 * nothing.
 */
package travelers.server.packet.obj;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

import travelers.TravelersMain;
import travelers.client.render.animation.entity.TravelersAnimationMap;
import travelers.server.packet.TravelersPacketsHandler;

public record TravelersGetBonePos(ResourceLocation registryName, String entityId) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<TravelersGetBonePos> TYPE = new CustomPacketPayload.Type<>(TravelersMain.createId("get_bone_pos"));

    /**
     * The codec passes decoded values to the constructor by position, so the codec's field order
     * has to match the record's components and the order both sides use.
     */
    public static final StreamCodec<ByteBuf, TravelersGetBonePos> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC, TravelersGetBonePos::registryName,
            ByteBufCodecs.STRING_UTF8, TravelersGetBonePos::entityId,
            TravelersGetBonePos::new
    );

    public static TravelersPacketsHandler<TravelersGetBonePos> createHandler() {
        return new TravelersPacketsHandler<>() {
            @Override
            public void clientPacket(CustomPacketPayload packet) {
                    // The unchecked cast assumes the payload passed in is this record; any other
                    // payload would throw ClassCastException.
                    TravelersAnimationMap.update((TravelersGetBonePos) packet);
            }
        };
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
