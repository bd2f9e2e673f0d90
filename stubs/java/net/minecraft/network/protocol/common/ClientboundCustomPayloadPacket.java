// Stand-in for Minecraft's net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket (not the real API): only the members this project calls.
package net.minecraft.network.protocol.common;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ClientboundCustomPayloadPacket(CustomPacketPayload payload) implements Packet<ClientCommonPacketListener> {
    @Override
    public void handle(ClientCommonPacketListener listener) { listener.handleCustomPayload(this); }
}
