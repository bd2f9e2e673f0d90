/*
 * Base for path node evaluators: prepare() binds a mob and a fresh pathfinding context, clears the
 * node map and rounds the mob's bounding box up to whole blocks, and done() releases the context
 * and mob. Between those calls getNode() hands out one TravelersNode per position, so the subclass
 * methods for start, target, neighbours and path types all see the same node state, such as cost
 * and closed flags. Door, floating and fence capability flags are plain fields set through setters
 * for subclasses to read.
 */
package travelers.server.animal.entity.pathingsystem.node;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathfindingContext;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersTarget;

public abstract class TravelersNodeEvaluator
{

    /**
     * Nodes of the current run keyed by TravelersNode.createHash; cleared in prepare() but not in
     * done(), and handed out live by getNodes().
     */
    protected final Int2ObjectMap<TravelersNode> nodes = new Int2ObjectOpenHashMap<>();
    protected TravelersPathfindingContext context;
    protected SmartAnimalBase mob;
    protected int entityWidth;
    protected int entityHeight;
    protected int entityDepth;
    protected boolean canPassDoors;
    protected boolean canOpenDoors;
    protected boolean canFloat;
    protected boolean canWalkOverFences;

    /**
     * True for any block in the fire tag, lava, magma blocks, lit campfires and lava cauldrons; an
     * unlit campfire does not count.
     */
    public static boolean isBurningBlock(BlockState state)
    {
        return state.is(BlockTags.FIRE)
                || state.is(Blocks.LAVA)
                || state.is(Blocks.MAGMA_BLOCK)
                || CampfireBlock.isLitCampfire(state)
                || state.is(Blocks.LAVA_CAULDRON);
    }

    public void prepare(PathNavigationRegion level, SmartAnimalBase mob)
    {
        this.context = new TravelersPathfindingContext(level, mob);
        this.mob = mob;
        this.nodes.clear();
        // Width and depth both come from the bounding box width rounded up, e.g. a width of 0.6
        // gives 1 and 1.4 gives 2.
        this.entityWidth = this.entityDepth = Mth.ceil(mob.getBbWidth());
        this.entityHeight = Mth.ceil(mob.getBbHeight());
    }

    /**
     * The node map is left filled here; only the next prepare() clears it.
     */
    public void done()
    {
        this.context = null;
        this.mob = null;
    }

    protected TravelersNode getNode(BlockPos pos)
    {
        return this.getNode(pos.getX(), pos.getY(), pos.getZ());
    }

    protected TravelersNode getNode(int x, int y, int z)
    {
        // Repeated calls for the same coordinates return the same node, so costs and flags set by
        // one caller are seen by the next; two positions with the same hash would share one node.
        return this.nodes.computeIfAbsent(TravelersNode.createHash(x, y, z), hash -> new TravelersNode(x, y, z));
    }

    /**
     * Each coordinate is floored, so (10.9, 64.2, -0.3) targets the node at (10, 64, -1).
     */
    protected TravelersTarget getTargetNodeAt(double x, double y, double z)
    {
        TravelersNode node = this.getNode(
                Mth.floor(x),
                Mth.floor(y),
                Mth.floor(z)
        );
        return new TravelersTarget(node);
    }

    /**
     * Builds its own context from the mob's level rather than reading the one set by prepare(), so
     * the result does not depend on an active run's context.
     */
    public TravelersPathType getPathType(Mob mob, BlockPos pos)
    {
        TravelersPathfindingContext ctx = new TravelersPathfindingContext(mob.level(), mob);
        return this.getPathType(ctx, pos.getX(), pos.getY(), pos.getZ());
    }

    public abstract TravelersNode getStart();

    public abstract TravelersTarget getTarget(double x, double y, double z);

    public abstract int getNeighbors(TravelersNode[] outputArray, TravelersNode node);

    public abstract TravelersPathType getPathTypeOfMob(
            TravelersPathfindingContext context,
            int x,
            int y,
            int z,
            SmartAnimalBase mob
    );

    public abstract TravelersPathType getPathType(
            TravelersPathfindingContext context,
            int x,
            int y,
            int z
    );

    public void markDirty(BlockPos pos)
    {

    }

    public Int2ObjectMap<TravelersNode> getNodes()
    {
        return this.nodes;
    }

    public TravelersPathfindingContext getContext()
    {
        return this.context;
    }

    public SmartAnimalBase getMob()
    {
        return this.mob;
    }

    public int getEntityWidth()
    {
        return this.entityWidth;
    }

    public int getEntityHeight()
    {
        return this.entityHeight;
    }

    public int getEntityDepth()
    {
        return this.entityDepth;
    }

    public boolean isCanPassDoors()
    {
        return this.canPassDoors;
    }

    public boolean isCanOpenDoors()
    {
        return this.canOpenDoors;
    }

    public boolean isCanFloat()
    {
        return this.canFloat;
    }

    public boolean isCanWalkOverFences()
    {
        return this.canWalkOverFences;
    }

    public void setContext(TravelersPathfindingContext context)
    {
        this.context = context;
    }

    public void setMob(SmartAnimalBase mob)
    {
        this.mob = mob;
    }

    public void setEntityWidth(int entityWidth)
    {
        this.entityWidth = entityWidth;
    }

    public void setEntityHeight(int entityHeight)
    {
        this.entityHeight = entityHeight;
    }

    public void setEntityDepth(int entityDepth)
    {
        this.entityDepth = entityDepth;
    }

    public void setCanPassDoors(boolean canPassDoors)
    {
        this.canPassDoors = canPassDoors;
    }

    public void setCanOpenDoors(boolean canOpenDoors)
    {
        this.canOpenDoors = canOpenDoors;
    }

    public void setCanFloat(boolean canFloat)
    {
        this.canFloat = canFloat;
    }

    public void setCanWalkOverFences(boolean canWalkOverFences)
    {
        this.canWalkOverFences = canWalkOverFences;
    }
}
