// Stand-in for Minecraft's net.minecraft.network.protocol.common.ServerCommonPacketListener (not the real API): only the members this project calls.
package net.minecraft.network.protocol.common;

import net.minecraft.network.PacketListener;

public interface ServerCommonPacketListener extends PacketListener {
    void handleCustomPayload(ServerboundCustomPayloadPacket packet);
}
