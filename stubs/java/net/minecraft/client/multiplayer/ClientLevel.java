// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel (not the real API): only the members this project calls.
package net.minecraft.client.multiplayer;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

/** The client's level: client copies of the entities the server sends, over a block grid that may be the server's own. */
public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, Long2ObjectMap<BlockState> blocks) {
        super(dimension, true, blocks);
    }

    /** Replaces any entity with the same id; EntityJoinLevelEvent may cancel the join. */
    public void addEntity(Entity entity) {
        removeEntity(entity.getId(), Entity.RemovalReason.DISCARDED);
        if (!NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled())
            addFreshEntity(entity);
    }

    public void removeEntity(int entityId, Entity.RemovalReason reason) {
        Entity entity = getEntity(entityId);
        if (entity != null)
            entity.setRemoved(reason);
    }

    @Override
    protected void onTrackingEnd(Entity entity) {
        NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
    }

    public Iterable<Entity> entitiesForRendering() {
        return getAllEntities();
    }
}
