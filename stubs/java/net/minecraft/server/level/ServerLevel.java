// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel (not the real API): only the members this project calls.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final EntityCallbacks entityCallbacks = new EntityCallbacks();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Long2ObjectMap<BlockState> blocks) {
        super(dimension, false, blocks);
        this.server = server;
        this.chunkSource = new ServerChunkCache(this);
    }

    @Override
    public MinecraftServer getServer() { return server; }

    @Override
    public ServerChunkCache getChunkSource() { return (ServerChunkCache) chunkSource; }

    public ServerLevel getLevel() { return this; }

    public List<ServerPlayer> players() { return players; }

    public void addNewPlayer(ServerPlayer player) { addFreshEntity(player); }

    /**
     * No ender dragon part lookup here, unlike Minecraft.
     */
    public Entity getEntityOrPart(int id) { return getEntity(id); }

    @Override
    protected void onTrackingStart(Entity entity) { entityCallbacks.onTrackingStart(entity); }

    @Override
    protected void onTrackingEnd(Entity entity) { entityCallbacks.onTrackingEnd(entity); }

    /**
     * Only entity ticks then tracking; Minecraft's tick takes a time-left supplier and also runs
     * time, weather, block and chunk ticks.
     */
    public void tick() {
        tickEntities();
        getChunkSource().chunkMap.tick();
    }

    public final class EntityCallbacks {
        public void onTrackingStart(Entity entity) {
            getChunkSource().chunkMap.addEntity(entity);
            if (entity instanceof ServerPlayer p) players.add(p);
        }

        public void onTrackingEnd(Entity entity) {
            getChunkSource().chunkMap.removeEntity(entity);
            if (entity instanceof ServerPlayer p) players.remove(p);
        }
    }
}
