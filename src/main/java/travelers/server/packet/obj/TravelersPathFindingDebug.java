/*
 * Debug payload sending an entity id, a TravelersPath and a maximum node distance to the client,
 * whose handler passes the record to TravelersPathFindingDebugClient.sync. Encoding is written by
 * hand. write emits the int id, then the path, then the float, and the private buffer constructor
 * reads them back in the same order.
 */
package travelers.server.packet.obj;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import travelers.TravelersMain;
import travelers.client.packet.TravelersPathFindingDebugClient;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.packet.TravelersPacketsHandler;

public record TravelersPathFindingDebug(int entityId, TravelersPath path, float maxNodeDistance) implements CustomPacketPayload {

    /**
     * Both lambdas cast to FriendlyByteBuf, matching the buffer type the codec is declared for.
     */
    public static final StreamCodec<FriendlyByteBuf, TravelersPathFindingDebug> STREAM_CODEC = CustomPacketPayload.codec(
            (value, buffer) -> value.write((FriendlyByteBuf) buffer),
            buffer -> new TravelersPathFindingDebug((FriendlyByteBuf) buffer)
    );
    public static final CustomPacketPayload.Type<TravelersPathFindingDebug> TYPE = new CustomPacketPayload.Type<>(TravelersMain.createId("pathfinding_debug"));

    private TravelersPathFindingDebug(FriendlyByteBuf buffer) {
        // Java evaluates arguments from left to right, so the int, the path and the float are read
        // in the order write produced them. Reordering either side would make the decode read the
        // wrong bytes.
        this(buffer.readInt(), TravelersPath.createFromStream(buffer), buffer.readFloat());
    }

    public static TravelersPacketsHandler<TravelersPathFindingDebug> createHandler() {
        return new TravelersPacketsHandler<>() {
            @Override
            public void clientPacket(CustomPacketPayload packet) {
                TravelersPathFindingDebugClient.sync((TravelersPathFindingDebug) packet);
            }
        };
    }

    private void write(final FriendlyByteBuf buffer) {
        buffer.writeInt(this.entityId);
        this.path.writeToStream(buffer);
        buffer.writeFloat(this.maxNodeDistance);
    }

    @Override
    public Type<TravelersPathFindingDebug> type() {
        return TYPE;
    }
}
