// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundAddEntityPacket (not the real API): only the members this project calls.
package net.minecraft.network.protocol.game;

import java.util.UUID;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public record ClientboundAddEntityPacket(int getId, UUID getUUID, EntityType<?> getType, double getX, double getY, double getZ, float getXRot,
                                         float getYRot, float getYHeadRot) implements Packet<ClientGamePacketListener> {
    /**
     * Stores exact float angles; Minecraft's packet packs each one into a byte of 1/256 turn.
     */
    public ClientboundAddEntityPacket(Entity e) { this(e.getId(), e.getUUID(), e.getType(), e.getX(), e.getY(), e.getZ(), e.getXRot(), e.getYRot(), e.getYHeadRot()); }

    @Override
    public void handle(ClientGamePacketListener listener) { listener.handleAddEntity(this); }
}
