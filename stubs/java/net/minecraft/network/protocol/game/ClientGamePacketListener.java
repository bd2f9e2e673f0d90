// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientGamePacketListener (not the real API): only the members this project calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.common.ClientCommonPacketListener;

public interface ClientGamePacketListener extends ClientCommonPacketListener {
    void handleAddEntity(ClientboundAddEntityPacket packet);
    void handleRemoveEntities(ClientboundRemoveEntitiesPacket packet);
    void handleSetEntityData(ClientboundSetEntityDataPacket packet);
    void handleTeleportEntity(ClientboundTeleportEntityPacket packet);
    void handleSystemChat(ClientboundSystemChatPacket packet);
}
