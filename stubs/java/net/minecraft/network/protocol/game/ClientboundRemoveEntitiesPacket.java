// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket (not the real API): only the members this project calls.
package net.minecraft.network.protocol.game;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;
import net.minecraft.network.protocol.Packet;

public record ClientboundRemoveEntitiesPacket(IntList entityIds) implements Packet<ClientGamePacketListener> {
    public ClientboundRemoveEntitiesPacket(int... ids) { this(new IntArrayList(ids)); }

    public IntList getEntityIds() { return entityIds; }

    @Override
    public void handle(ClientGamePacketListener listener) { listener.handleRemoveEntities(this); }
}
