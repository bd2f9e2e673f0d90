// Stand-in for Minecraft's net.minecraft.server.level.ChunkMap (not the real API): only the members this project calls.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.ints.Int2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;

/** Entity tracking: players within an entity's tracking range get it added, removed, and each tick its changes. */
public class ChunkMap {
    private final ServerLevel level;
    private final Int2ObjectMap<TrackedEntity> entityMap = new Int2ObjectLinkedOpenHashMap<>();
    public int viewDistance = 10;

    public ChunkMap(ServerLevel level) { this.level = level; }

    protected void addEntity(Entity entity) { if (!entityMap.containsKey(entity.getId())) entityMap.put(entity.getId(), new TrackedEntity(entity)); }

    protected void removeEntity(Entity entity) {
        TrackedEntity t = entityMap.remove(entity.getId());
        if (t != null) t.broadcast(new ClientboundRemoveEntitiesPacket(entity.getId()));
        if (entity instanceof ServerPlayer p) for (TrackedEntity o : entityMap.values()) o.seenBy.remove(p);
    }

    protected void tick() {
        List<TrackedEntity> tracked = new ArrayList<>(entityMap.values());
        for (TrackedEntity t : tracked) t.updatePlayers();
        for (TrackedEntity t : tracked) t.sendChanges();
    }

    public List<ServerPlayer> getPlayers(ChunkPos pos, boolean boundaryOnly) {
        List<ServerPlayer> list = new ArrayList<>();
        for (ServerPlayer p : level.players()) {
            int d = p.chunkPosition().getChessboardDistance(pos);
            if (boundaryOnly ? d == viewDistance : d <= viewDistance) list.add(p);
        }
        return list;
    }

    public void broadcast(Entity entity, Packet<?> packet) {
        TrackedEntity t = entityMap.get(entity.getId());
        if (t != null) t.broadcast(packet);
    }

    private class TrackedEntity {
        final Entity entity;
        final Set<ServerPlayer> seenBy = new LinkedHashSet<>();
        ClientboundTeleportEntityPacket lastMove;

        TrackedEntity(Entity entity) { this.entity = entity; }

        void updatePlayers() {
            double range = Math.min(entity.getType().clientTrackingRange(), viewDistance) * 16.0;
            for (ServerPlayer p : level.players()) {
                if (p == entity) continue;
                double dx = p.getX() - entity.getX(), dz = p.getZ() - entity.getZ();
                // Distance alone decides here, against one shared viewDistance; Minecraft also
                // needs the entity's chunk sent to that player, broadcastToPlayer to allow it, and
                // uses each player's own view distance.
                if (dx * dx + dz * dz <= range * range) {
                    if (seenBy.add(p)) {
                        p.connection.send(new ClientboundAddEntityPacket(entity));
                        List<SynchedEntityData.DataValue<?>> values = entity.getEntityData().getNonDefaultValues();
                        if (values != null) p.connection.send(new ClientboundSetEntityDataPacket(entity.getId(), values));
                    }
                } else if (seenBy.remove(p)) {
                    p.connection.send(new ClientboundRemoveEntitiesPacket(entity.getId()));
                }
            }
        }

        void sendChanges() {
            List<SynchedEntityData.DataValue<?>> dirty = entity.getEntityData().packDirty();
            if (dirty != null) broadcast(new ClientboundSetEntityDataPacket(entity.getId(), dirty));
            // A full teleport packet goes out whenever the position differs; Minecraft's tracker
            // sends relative move and rotation packets at the type's update interval.
            ClientboundTeleportEntityPacket move = new ClientboundTeleportEntityPacket(entity);
            if (!move.equals(lastMove)) broadcast(lastMove = move);
        }

        void broadcast(Packet<?> packet) { for (ServerPlayer p : seenBy) p.connection.send(packet); }
    }
}
