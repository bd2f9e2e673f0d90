// Stand-in for Minecraft's net.minecraft.network.protocol.common.ClientCommonPacketListener (not the real API): only the members this project calls.
package net.minecraft.network.protocol.common;

import net.minecraft.network.PacketListener;

public interface ClientCommonPacketListener extends PacketListener {
    void handleCustomPayload(ClientboundCustomPayloadPacket packet);
}
