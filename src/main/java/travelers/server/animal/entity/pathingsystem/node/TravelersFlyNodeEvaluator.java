package travelers.server.animal.entity.pathingsystem.node;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.List;
import java.util.function.BiPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathfindingContext;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersTarget;

/**
 * Moves in three dimensions: the six face neighbours plus the twelve edge diagonals. Path types
 * are cached for the length of one search.
 */
public class TravelersFlyNodeEvaluator extends TravelersWalkNodeEvaluator
{

    /**
     * Keyed by packed block position. It is cleared in both prepare and done, so types never carry
     * over from one search to the next.
     */
    private final Long2ObjectMap<TravelersPathType> pathTypeByPosCache = new Long2ObjectOpenHashMap<>();

    @Override
    public void prepare(PathNavigationRegion level, SmartAnimalBase mob)
    {
        super.prepare(level, mob);
        // Cleared after super.prepare has set the new mob and context.
        this.pathTypeByPosCache.clear();
        mob.onPathfindingStart();
    }

    @Override
    public void done()
    {
        // Guards against done running without a matching prepare. The callback has to come before
        // super.done, which nulls the mob.
        if (this.mob != null)
        {
            this.mob.onPathfindingDone();
        }

        this.pathTypeByPosCache.clear();
        super.done();
    }

    @Override
    public TravelersNode getStart()
    {
        int i;
        // A floating mob in water starts from the first non-water block above it, so the path
        // begins at the surface.
        if (this.isCanFloat() && this.mob.isInWater())
        {
            i = this.mob.getBlockY();
            BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos(this.mob.getX(), (double) i, this.mob.getZ());

            for (BlockState state = this.context.getBlockState(mutablePos); state.is(Blocks.WATER); state = this.context.getBlockState(mutablePos))
            {
                mutablePos.set(this.mob.getX(), (double) (++i), this.mob.getZ());
            }
        }
        else
        {
            // The 0.5 rounds to the nearest block edge: y 64.6 gives floor(65.1) = 65.
            i = Mth.floor(this.mob.getY() + 0.5);
        }

        BlockPos startPos = BlockPos.containing(this.mob.getX(), i, this.mob.getZ());
        // If the computed start is impassable, the first acceptable candidate around the mob wins.
        // If none is acceptable, the original position is still used.
        if (!this.canStartAt(startPos))
        {
            for (BlockPos pos2 : this.iteratePathfindingStartNodeCandidatePositions(this.mob))
            {
                if (this.canStartAt(pos2))
                {
                    return super.getStartNode(pos2);
                }
            }
        }

        return super.getStartNode(startPos);
    }

    @Override
    protected TravelersPathType getPathType(int x, int y, int z)
    {
        // Each position is evaluated once per search. Later lookups return the cached type even if
        // the block has changed since.
        return this.pathTypeByPosCache
                .computeIfAbsent(BlockPos.asLong(x, y, z), key -> this.getPathTypeOfMob(this.context, x, y, z, this.mob));
    }

    @Override
    protected boolean canStartAt(BlockPos pos)
    {
        TravelersPathType pathType = this.getPathType(pos.getX(), pos.getY(), pos.getZ());
        // A negative malus means the mob cannot occupy this type at all.
        return this.mob.getPathfindingMalus(pathType) >= 0.0F;
    }

    @Override
    public TravelersTarget getTarget(double x, double y, double z)
    {
        return this.getTargetNodeAt(x, y, z);
    }

    @Override
    public int getNeighbors(TravelersNode[] outputArray, TravelersNode node)
    {
        // Returns how many entries were written. The array must hold at least 18, and face
        // neighbours always come before diagonals.
        int i = 0;
        TravelersNode pathpoint = this.findAcceptedNode(node.x, node.y, node.z + 1); // South
        TravelersNode pathpoint1 = this.findAcceptedNode(node.x - 1, node.y, node.z); // West
        TravelersNode pathpoint2 = this.findAcceptedNode(node.x + 1, node.y, node.z); // East
        TravelersNode pathpoint3 = this.findAcceptedNode(node.x, node.y, node.z - 1); // North

        TravelersNode pathpoint4 = this.findAcceptedNode(node.x, node.y + 1, node.z); // Up
        TravelersNode pathpoint5 = this.findAcceptedNode(node.x, node.y - 1, node.z); // Down
        if (this.isOpen(pathpoint))
        {
            outputArray[i++] = pathpoint;
        }

        if (this.isOpen(pathpoint1))
        {
            outputArray[i++] = pathpoint1;
        }

        if (this.isOpen(pathpoint2))
        {
            outputArray[i++] = pathpoint2;
        }

        if (this.isOpen(pathpoint3))
        {
            outputArray[i++] = pathpoint3;
        }

        if (this.isOpen(pathpoint4))
        {
            outputArray[i++] = pathpoint4;
        }

        if (this.isOpen(pathpoint5))
        {
            outputArray[i++] = pathpoint5;
        }

        // A diagonal is offered only if both face neighbours it passes between are open, so the
        // mob never squeezes past a corner.
        BiPredicate<TravelersNode, TravelersNode> orthogonalsOpen = (a, b) -> this.isOpen(a) && this.isOpen(b);

        TravelersNode pathpointNorthUp = this.findAcceptedNode(node.x, node.y + 1, node.z + 1); // Up(N/S)
        // The raycast is the costliest test, so it runs last and is skipped when an earlier test
        // fails.
        if (this.isOpen(pathpointNorthUp) && orthogonalsOpen.test(pathpoint, pathpoint4) && this.canReach(node, pathpointNorthUp))
        {
            outputArray[i++] = pathpointNorthUp;
        }

        TravelersNode pathpointWestUp = this.findAcceptedNode(node.x - 1, node.y + 1, node.z); // Up(W)
        if (this.isOpen(pathpointWestUp) && orthogonalsOpen.test(pathpoint1, pathpoint4) && this.canReach(node, pathpointWestUp))
        {
            outputArray[i++] = pathpointWestUp;
        }

        TravelersNode pathpointEastUp = this.findAcceptedNode(node.x + 1, node.y + 1, node.z); // Up(E)
        if (this.isOpen(pathpointEastUp) && orthogonalsOpen.test(pathpoint2, pathpoint4) && this.canReach(node, pathpointEastUp))
        {
            outputArray[i++] = pathpointEastUp;
        }

        TravelersNode pathpointSouthUp = this.findAcceptedNode(node.x, node.y + 1, node.z - 1); // Up(S/N)
        if (this.isOpen(pathpointSouthUp) && orthogonalsOpen.test(pathpoint3, pathpoint4) && this.canReach(node, pathpointSouthUp))
        {
            outputArray[i++] = pathpointSouthUp;
        }

        TravelersNode pathpointNorthDown = this.findAcceptedNode(node.x, node.y - 1, node.z + 1); // Down(N/S)
        if (this.isOpen(pathpointNorthDown) && orthogonalsOpen.test(pathpoint, pathpoint5) && this.canReach(node, pathpointNorthDown))
        {
            outputArray[i++] = pathpointNorthDown;
        }

        TravelersNode pathpointWestDown = this.findAcceptedNode(node.x - 1, node.y - 1, node.z); // Down(W)
        if (this.isOpen(pathpointWestDown) && orthogonalsOpen.test(pathpoint1, pathpoint5) && this.canReach(node, pathpointWestDown))
        {
            outputArray[i++] = pathpointWestDown;
        }

        TravelersNode pathpointEastDown = this.findAcceptedNode(node.x + 1, node.y - 1, node.z); // Down(E)
        if (this.isOpen(pathpointEastDown) && orthogonalsOpen.test(pathpoint2, pathpoint5) && this.canReach(node, pathpointEastDown))
        {
            outputArray[i++] = pathpointEastDown;
        }

        TravelersNode pathpointSouthDown = this.findAcceptedNode(node.x, node.y - 1, node.z - 1); // Down(S/N)
        if (this.isOpen(pathpointSouthDown) && orthogonalsOpen.test(pathpoint3, pathpoint5) && this.canReach(node, pathpointSouthDown))
        {
            outputArray[i++] = pathpointSouthDown;
        }

        TravelersNode pathpointSouthEast = this.findAcceptedNode(node.x + 1, node.y, node.z + 1); // S(E)
        if (this.isOpen(pathpointSouthEast) && orthogonalsOpen.test(pathpoint2, pathpoint) && this.canReach(node, pathpointSouthEast))
        {
            outputArray[i++] = pathpointSouthEast;
        }

        TravelersNode pathpointSouthWest = this.findAcceptedNode(node.x - 1, node.y, node.z + 1); // S(W)
        if (this.isOpen(pathpointSouthWest) && orthogonalsOpen.test(pathpoint1, pathpoint) && this.canReach(node, pathpointSouthWest))
        {
            outputArray[i++] = pathpointSouthWest;
        }

        TravelersNode pathpointNorthEast = this.findAcceptedNode(node.x + 1, node.y, node.z - 1); // N(E)
        if (this.isOpen(pathpointNorthEast) && orthogonalsOpen.test(pathpoint2, pathpoint3) && this.canReach(node, pathpointNorthEast))
        {
            outputArray[i++] = pathpointNorthEast;
        }

        TravelersNode pathpointNorthWest = this.findAcceptedNode(node.x - 1, node.y, node.z - 1); // N(W)
        if (this.isOpen(pathpointNorthWest) && orthogonalsOpen.test(pathpoint1, pathpoint3) && this.canReach(node, pathpointNorthWest))
        {
            outputArray[i++] = pathpointNorthWest;
        }
        return i;
    }

    /**
     * Casts between block centres. Only collision shapes block it; fluids are ignored.
     */
    private boolean canReach(TravelersNode fromNode , TravelersNode toNode)
    {
        Vec3 from = new Vec3(fromNode.x + 0.5d, fromNode.y + 0.5d, fromNode.z + 0.5d);
        Vec3 to = new Vec3(toNode.x + 0.5d, toNode.y + 0.5d, toNode.z + 0.5d);
        return raycastClear(from, to);
    }

    private boolean raycastClear(Vec3 from, Vec3 to)
    {
        ClipContext cc = new ClipContext(
                from,
                to,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                this.mob
        );

        // Uses the context's level for the clip rather than the cached region.
        BlockHitResult hit = this.context.level().clip(cc);

        return hit.getType() == HitResult.Type.MISS;
    }

    private boolean hasMalus(@Nullable TravelersNode pathpoint)
    {
        return pathpoint != null && pathpoint.costMalus >= 0.0F;
    }

    /**
     * Null means findAcceptedNode rejected the cell. Closed means the search has already finished
     * with it.
     */
    private boolean isOpen(@Nullable TravelersNode pathpoint)
    {
        return pathpoint != null && !pathpoint.closed;
    }

    @Nullable
    protected TravelersNode findAcceptedNode(int x, int y, int z)
    {
        TravelersNode pathpoint = null;
        TravelersPathType pathnodetype = this.getPathType(x, y, z);
        float f = this.mob.getPathfindingMalus(pathnodetype);

        // Cells with a negative malus produce no node and return null.
        if (f >= 0.0F)
        {
            pathpoint = this.getNode(x, y, z);
            pathpoint.type = pathnodetype;
            // Nodes are shared through getNode, so taking the max keeps the highest malus any
            // caller has applied.
            pathpoint.costMalus = Math.max(pathpoint.costMalus, f);

            if (pathnodetype == TravelersPathType.WALKABLE)
            {
                // Adding one to walkable cells makes routes along surfaces cost more than routes
                // through open air.
                ++pathpoint.costMalus;
            }
        }

        // Even an accepted cell is rejected if the mob cannot fit there. The node stays in the
        // shared map regardless.
        if (pathpoint != null && !isSpaceValidForStanding(pathpoint.x, pathpoint.y, pathpoint.z))
        {
            return null;
        }
        return pathpoint;
    }

    @Override
    @NotNull
    public TravelersPathType getPathType(
            @NotNull TravelersPathfindingContext context,
            int x,
            int y,
            int z
    )
    {
        TravelersPathType pathType = context.getPathTypeFromState(x, y, z);
        // Only open cells look at the block below. The height check keeps y - 1 at or above the
        // world's minimum build height.
        if (pathType == TravelersPathType.OPEN && y >= context.level().getMinBuildHeight() + 1)
        {
            BlockPos below = new BlockPos(x, y - 1, z);
            TravelersPathType belowType = context.getPathTypeFromState(
                    below.getX(),
                    below.getY(),
                    below.getZ()
            );
            // Hazards below propagate up: open air over fire or lava counts as fire damage.
            if (belowType == TravelersPathType.DAMAGE_FIRE || belowType == TravelersPathType.LAVA)
            {
                pathType = TravelersPathType.DAMAGE_FIRE;
            }
            else if (belowType == TravelersPathType.DAMAGE_OTHER)
            {
                pathType = TravelersPathType.DAMAGE_OTHER;
            }
            else if (belowType == TravelersPathType.COCOA)
            {
                pathType = TravelersPathType.COCOA;
            }
            else if (belowType == TravelersPathType.FENCE)
            {
                // A fence directly under the mob's own position is ignored so a mob standing on
                // one can still set off.
                if (!below.equals(context.mobPosition()))
                {
                    pathType = TravelersPathType.FENCE;
                }
            }
            else
            {
                // Any other block type below makes the cell WALKABLE. Open air, water or a
                // walkable cell below leaves it OPEN.
                pathType = belowType != TravelersPathType.WALKABLE
                        && belowType != TravelersPathType.OPEN
                        && belowType != TravelersPathType.WATER
                        ? TravelersPathType.WALKABLE
                        : TravelersPathType.OPEN;
            }
        }


        // Only WALKABLE and OPEN cells get the neighbour-block check; every other type is returned
        // as is.
        if (pathType == TravelersPathType.WALKABLE || pathType == TravelersPathType.OPEN)
        {
            pathType = this.checkNeighbourBlocks(context, x, y, z, pathType);
        }

        return pathType;
    }

    /**
     * Large boxes (average side 1.0 or more) try the four footprint corners at the mob's block Y.
     * Smaller ones sample 10 random positions in the box, grown to at least 1.1 on each axis.
     */
    private Iterable<BlockPos> iteratePathfindingStartNodeCandidatePositions(Mob mob)
    {
        AABB boundingBox = mob.getBoundingBox();
        boolean flag = boundingBox.getSize() < 1.0;
        if (!flag)
        {
            return List.of(
                    BlockPos.containing(boundingBox.minX, (double) mob.getBlockY(), boundingBox.minZ),
                    BlockPos.containing(boundingBox.minX, (double) mob.getBlockY(), boundingBox.maxZ),
                    BlockPos.containing(boundingBox.maxX, (double) mob.getBlockY(), boundingBox.minZ),
                    BlockPos.containing(boundingBox.maxX, (double) mob.getBlockY(), boundingBox.maxZ)
            );
        }
        else
        {
            double d0 = Math.max(
                    0.0, 1.100000023841858 - boundingBox.getZsize()
            );
            // Growth per side: a 0.6 wide box gains 0.5 on each side, giving a span of 1.6.
            double d1 = Math.max(0.0, 1.100000023841858 - boundingBox.getXsize());
            double d2 = Math.max(0.0, 1.100000023841858 - boundingBox.getYsize());
            AABB aabb1 = boundingBox.inflate(d1, d2, d0);
            // Sampled positions may repeat and come in no fixed order.
            return BlockPos.randomBetweenClosed(
                    mob.getRandom(),
                    10,
                    Mth.floor(aabb1.minX),
                    Mth.floor(aabb1.minY),
                    Mth.floor(aabb1.minZ),
                    Mth.floor(aabb1.maxX),
                    Mth.floor(aabb1.maxY),
                    Mth.floor(aabb1.maxZ)
            );
        }
    }
}
