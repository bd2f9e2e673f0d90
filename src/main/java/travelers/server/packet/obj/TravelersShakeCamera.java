/*
 * Camera shake payload with a ground-check flag, a strength, a length, a shake distance and a
 * position vector, encoded in that order by a composite codec. On the client its handler passes
 * these fields to CameraShakeHandler.startShake. No server callback is overridden, so server
 * receipt does nothing.
 */
package travelers.server.packet.obj;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

import travelers.TravelersMain;
import travelers.client.misc.CameraShakeHandler;
import travelers.server.packet.TravelersPacketsHandler;

public record TravelersShakeCamera(boolean groundCheck, float strength, int length, float shakeDistance, Vector3f vector3f) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<TravelersShakeCamera> TYPE = new CustomPacketPayload.Type<>(TravelersMain.createId("shakecamera"));

    /**
     * Decoded values go to the constructor by position, so this order must stay equal to the
     * record's component order.
     */
    public static final StreamCodec<ByteBuf, TravelersShakeCamera> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, TravelersShakeCamera::groundCheck,
            ByteBufCodecs.FLOAT, TravelersShakeCamera::strength,
            ByteBufCodecs.INT, TravelersShakeCamera::length,
            ByteBufCodecs.FLOAT, TravelersShakeCamera::shakeDistance,
            ByteBufCodecs.VECTOR3F, TravelersShakeCamera::vector3f,
            TravelersShakeCamera::new
    );

    public static TravelersPacketsHandler<TravelersShakeCamera> createHandler() {
        return new TravelersPacketsHandler<>() {
            @Override
            public void clientPacket(CustomPacketPayload packet) {
                TravelersShakeCamera shake = (TravelersShakeCamera) packet;
                // startShake takes the distance before the length, the reverse of the record's
                // order. Because an int widens to float, swapping these two arguments would still
                // compile.
                CameraShakeHandler.startShake(
                        shake.groundCheck,
                        shake.strength,
                        shake.shakeDistance,
                        shake.length,
                        shake.vector3f
                );
            }
        };
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
