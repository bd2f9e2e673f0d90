/*
 * Registry of the four custom payloads. The static initializer runs once, when the class is first
 * loaded, and stores each payload's type, stream codec and handler as a TravelerPacket in
 * PACKET_HOLDER. Other code can then read that set to wire the packets up.
 */
package travelers.server.packet;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import travelers.server.packet.obj.TravelersGetBonePos;
import travelers.server.packet.obj.TravelersPathFindingDebug;
import travelers.server.packet.obj.TravelersRecordEntityBoneSync;
import travelers.server.packet.obj.TravelersShakeCamera;

public class TravelersPackets {

    /**
     * A HashSet of records, so its iteration order is not fixed and an entry equal to one already
     * present is not added again.
     */
    public static Set<TravelerPacket> PACKET_HOLDER = new HashSet<>();

    public static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type type, StreamCodec reader, TravelersPacketsHandler packetsHandler) {
        // The three parts are wrapped in a record and added with no check for a type that is
        // already registered.
        PACKET_HOLDER.add(new TravelerPacket(type, reader, packetsHandler));
    }

    static {
        register(TravelersGetBonePos.TYPE, TravelersGetBonePos.STREAM_CODEC, TravelersGetBonePos.createHandler());
        register(TravelersPathFindingDebug.TYPE, TravelersPathFindingDebug.STREAM_CODEC, TravelersPathFindingDebug.createHandler());
        register(TravelersRecordEntityBoneSync.TYPE, TravelersRecordEntityBoneSync.STREAM_CODEC, TravelersRecordEntityBoneSync.createHandler());
        register(TravelersShakeCamera.TYPE, TravelersShakeCamera.STREAM_CODEC, TravelersShakeCamera.createHandler());
    }

    public record TravelerPacket(CustomPacketPayload.Type type, StreamCodec reader, TravelersPacketsHandler packetsHandler) {}
}
