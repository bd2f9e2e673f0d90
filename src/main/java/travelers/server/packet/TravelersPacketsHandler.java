/*
 * Base packet handler whose callbacks do nothing. Subclasses override only the sides they handle,
 * and the two-argument server form drops the sender and calls the one-argument form unless it is
 * overridden.
 */
package travelers.server.packet;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

public class TravelersPacketsHandler<T extends CustomPacketPayload> {
    public void clientPacket(CustomPacketPayload packet) {
    }
    public void serverPacket(CustomPacketPayload packet) {
    }
    public void serverPacket(CustomPacketPayload packet, Player sender) {
        serverPacket(packet);
    }
}
