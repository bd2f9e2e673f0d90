// Stand-in for Minecraft's net.minecraft.world.level.Level (not the real API): only the members this project calls.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.ints.Int2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;

/** One side's world: a block grid (packed position to state, absent = air; may be shared by both sides) and its entities. */
public abstract class Level implements LevelReader {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public final boolean isClientSide;
    protected final Long2ObjectMap<BlockState> blocks;
    protected ChunkSource chunkSource = new ChunkSource(this);
    private final ResourceKey<Level> dimension;
    private final GameRules gameRules = new GameRules();
    private final Int2ObjectMap<Entity> entities = new Int2ObjectLinkedOpenHashMap<>();

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, Long2ObjectMap<BlockState> blocks) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.blocks = blocks;
    }

    public boolean isClientSide() { return isClientSide; }
    public ResourceKey<Level> dimension() { return dimension; }
    /**
     * Always null in this stub, unlike Minecraft's server-side level, which returns its server.
     */
    public MinecraftServer getServer() { return null; }
    public GameRules getGameRules() { return gameRules; }
    public ChunkSource getChunkSource() { return chunkSource; }
    public LevelChunk getChunkAt(BlockPos pos) { return getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4); }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos.asLong());
        return s == null ? Blocks.AIR.defaultBlockState() : s;
    }

    /**
     * The flags are ignored and nothing else happens; Minecraft's setBlock uses them for neighbour
     * updates and client block-change packets.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight()) return false;
        if (state.isAir()) blocks.remove(pos.asLong());
        else blocks.put(pos.asLong(), state);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    /** Sky: 15 unless a block with a shape or a fluid is above. Block: the brightest source less its distance in steps. */
    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) {
            for (int y = pos.getY() + 1; y < getMaxBuildHeight(); y++) {
                BlockState s = blocks.get(BlockPos.asLong(pos.getX(), y, pos.getZ()));
                if (s != null && (s.isSolid() || !s.getFluidState().isEmpty())) return 0;
            }
            return 15;
        }
        int best = 0;
        for (Long2ObjectMap.Entry<BlockState> e : blocks.long2ObjectEntrySet()) {
            int light = e.getValue().getLightEmission();
            if (light > best) best = Math.max(best, light - BlockPos.of(e.getLongKey()).distManhattan(pos));
        }
        return best;
    }

    /**
     * Entities are keyed by numeric id without a UUID check; Minecraft's server level rejects a
     * duplicate UUID.
     */
    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entities.containsKey(entity.getId())) return false;
        entities.put(entity.getId(), entity);
        onTrackingStart(entity);
        return true;
    }

    public void entityRemoved(Entity entity) { if (entities.remove(entity.getId(), entity)) onTrackingEnd(entity); }

    protected void onTrackingStart(Entity entity) {}
    protected void onTrackingEnd(Entity entity) {}

    public Entity getEntity(int id) { return entities.get(id); }
    public Entity getEntity(UUID uuid) { return entities.values().stream().filter(e -> e.getUUID().equals(uuid)).findFirst().orElse(null); }
    public List<Entity> getAllEntities() { return new ArrayList<>(entities.values()); }

    /**
     * Every entity not removed is ticked; Minecraft skips ones outside entity-ticking chunks and
     * ticks passengers via vehicles.
     */
    public void tickEntities() {
        for (Entity e : getAllEntities()) {
            if (e.isRemoved()) continue;
            e.setOldPosAndRot();
            e.tickCount++;
            e.tick();
        }
    }
}
