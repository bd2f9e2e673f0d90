// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientPacketListener (not the real API): only the members this project calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.GoalDebugPayload;
import net.minecraft.network.protocol.common.custom.PathfindingDebugPayload;
import net.minecraft.network.protocol.game.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** Applies the server's packets to the client level of its Minecraft. */
public class ClientPacketListener implements ClientGamePacketListener {
    /** Stand-in only: the system messages received, oldest first. */
    public final List<Component> systemMessages = new ArrayList<>();
    private final Minecraft minecraft;

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    private Entity entity(int id) {
        return minecraft.level == null ? null : minecraft.level.getEntity(id);
    }

    /** A client copy with the server entity's id, UUID, position and rotations, body yaw from head yaw (never the local player itself). */
    @Override
    public void handleAddEntity(ClientboundAddEntityPacket packet) {
        if (minecraft.level == null || minecraft.player != null && minecraft.player.getId() == packet.getId())
            return;
        Entity e = packet.getType().create(minecraft.level);
        if (e == null)
            return;
        e.setId(packet.getId());
        e.setUUID(packet.getUUID());
        e.moveTo(packet.getX(), packet.getY(), packet.getZ(), packet.getYRot(), packet.getXRot());
        e.setYHeadRot(packet.getYHeadRot());
        if (e instanceof LivingEntity l)
            l.yBodyRot = l.yBodyRotO = packet.getYHeadRot();
        minecraft.level.addEntity(e);
    }

    @Override
    public void handleRemoveEntities(ClientboundRemoveEntitiesPacket packet) {
        if (minecraft.level != null)
            packet.getEntityIds().forEach(id -> minecraft.level.removeEntity(id, Entity.RemovalReason.DISCARDED));
    }

    @Override
    public void handleSetEntityData(ClientboundSetEntityDataPacket packet) {
        Entity e = entity(packet.id());
        if (e != null)
            e.getEntityData().assignValues(packet.packedItems());
    }

    /** Sends the copy toward the new place over 3 of its ticks (a living one; others go at once). */
    @Override
    public void handleTeleportEntity(ClientboundTeleportEntityPacket packet) {
        Entity e = entity(packet.getId());
        if (e == null)
            return;
        e.lerpTo(packet.getX(), packet.getY(), packet.getZ(), packet.getyRot(), packet.getxRot(), 3);
        e.setYHeadRot(packet.getYHeadRot());
        e.setOnGround(packet.isOnGround());
    }

    @Override
    public void handleSystemChat(ClientboundSystemChatPacket packet) {
        systemMessages.add(packet.content());
    }

    /** The game's own debug payloads go to the debug renderer; mod payloads are delivered by the network layer. */
    @Override
    public void handleCustomPayload(ClientboundCustomPayloadPacket packet) {
        if (packet.payload() instanceof PathfindingDebugPayload p)
            minecraft.debugRenderer.pathfindingRenderer.addPath(p.entityId(), p.path(), p.maxNodeDistance());
        else if (packet.payload() instanceof GoalDebugPayload g)
            minecraft.debugRenderer.goalSelectorRenderer.addGoalSelector(g.entityId(), g.pos(), g.goals());
    }
}
