// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket (not the real API): only the members this project calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public record ClientboundTeleportEntityPacket(int getId, double getX, double getY, double getZ, float getyRot, float getxRot, float getYHeadRot,
                                              boolean isOnGround) implements Packet<ClientGamePacketListener> {
    /**
     * Minecraft's packet stores yaw and pitch as bytes and carries no head yaw.
     */
    public ClientboundTeleportEntityPacket(Entity e) { this(e.getId(), e.getX(), e.getY(), e.getZ(), e.getYRot(), e.getXRot(), e.getYHeadRot(), e.onGround()); }

    @Override
    public void handle(ClientGamePacketListener listener) { listener.handleTeleportEntity(this); }
}
