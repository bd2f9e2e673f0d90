// Stand-in for Minecraft's net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket (not the real API): only the members this project calls.
package net.minecraft.network.protocol.common;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ServerboundCustomPayloadPacket(CustomPacketPayload payload) implements Packet<ServerCommonPacketListener> {
    @Override
    public void handle(ServerCommonPacketListener listener) { listener.handleCustomPayload(this); }
}
