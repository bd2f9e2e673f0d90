package travelers.server.packet;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class TravelersPacketsHandler<T extends CustomPacketPayload> {
    public void clientPacket(CustomPacketPayload packet) {
    }
    public void serverPacket(CustomPacketPayload packet) {
    }
}
