/*
 * Plans paths for mobs that move through open air, extending the walking evaluator. prepare()
 * clears a per-run cache of path types keyed by packed block position and tells the mob
 * pathfinding has begun. getStart() picks a start cell, and getNeighbors() expands a node into up
 * to eighteen adjacent cells through findAcceptedNode(), which yields a shared node only when the
 * mob's malus for the cell's type is non-negative and the space passes the standing check. Path
 * types come from getPathType(context, ...), which reclassifies empty cells by the block beneath
 * them, and done() notifies the mob and empties the cache.
 */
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

public class TravelersFlyNodeEvaluator extends TravelersWalkNodeEvaluator
{

    /**
     * Path type per cell for the current run, keyed by BlockPos.asLong and filled lazily by
     * getPathType(int, int, int); it is cleared in both prepare() and done(), so block changes
     * made between runs are seen.
     */
    private final Long2ObjectMap<TravelersPathType> pathTypeByPosCache = new Long2ObjectOpenHashMap<>();

    /**
     * super.prepare() runs first so mob and context are set before the mob is told pathfinding has
     * started; clearing the cache drops types left from an earlier run.
     */
    @Override
    public void prepare(PathNavigationRegion level, SmartAnimalBase mob)
    {
        super.prepare(level, mob);
        this.pathTypeByPosCache.clear();
        mob.onPathfindingStart();
    }

    @Override
    public void done()
    {
        // The mob callback runs before super.done() because the base done() sets mob to null; the
        // null check covers a call made while no mob is bound.
        if (this.mob != null)
        {
            this.mob.onPathfindingDone();
        }

        this.pathTypeByPosCache.clear();
        super.done();
    }

    /**
     * When the mob can float and is in water, the start Y climbs from the mob's block to the first
     * non-water block, so a swimming mob starts at the surface; otherwise Y is rounded to the
     * nearest block, e.g. Y 64.6 gives floor(65.1) = 65 and Y 64.4 gives 64.
     */
    @Override
    public TravelersNode getStart()
    {
        int startY;
        if (this.isCanFloat() && this.mob.isInWater())
        {
            startY = this.mob.getBlockY();
            BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos(this.mob.getX(), startY, this.mob.getZ());

            for (BlockState state = this.context.getBlockState(mutablePos); state.is(Blocks.WATER); state = this.context.getBlockState(mutablePos))
            {
                mutablePos.set(this.mob.getX(), ++startY, this.mob.getZ());
            }
        }
        else
        {
            startY = Mth.floor(this.mob.getY() + 0.5);
        }

        BlockPos startPos = BlockPos.containing(this.mob.getX(), startY, this.mob.getZ());
        // If the mob's malus forbids the chosen cell, the first allowed candidate around the
        // bounding box is used; when none is allowed the original cell is still returned.
        if (!this.canStartAt(startPos))
        {
            for (BlockPos candidatePos : this.iteratePathfindingStartNodeCandidatePositions(this.mob))
            {
                if (this.canStartAt(candidatePos))
                {
                    return super.getStartNode(candidatePos);
                }
            }
        }

        return super.getStartNode(startPos);
    }

    /**
     * Each cell is classified at most once per run, so a cell reached again as the neighbour of
     * another node returns the cached type.
     */
    @Override
    protected TravelersPathType getPathType(int x, int y, int z)
    {
        return this.pathTypeByPosCache
                .computeIfAbsent(BlockPos.asLong(x, y, z), key -> this.getPathTypeOfMob(this.context, x, y, z, this.mob));
    }

    /**
     * A negative malus marks a type the mob must not enter, so such a cell cannot be a start.
     */
    @Override
    protected boolean canStartAt(BlockPos pos)
    {
        TravelersPathType pathType = this.getPathType(pos.getX(), pos.getY(), pos.getZ());
        return this.mob.getPathfindingMalus(pathType) >= 0.0F;
    }

    /**
     * The target is the node of the block containing the coordinates, taken as it is without any
     * path type check.
     */
    @Override
    public TravelersTarget getTarget(double x, double y, double z)
    {
        return this.getTargetNodeAt(x, y, z);
    }

    /**
     * Collects the six face neighbours first, then twelve edge diagonals: four rising, four
     * falling and four level. A diagonal is added only if it is open, both face neighbours it
     * passes between are open, and a collider raycast between block centres hits nothing, so a
     * step cannot cut a corner. Diagonals that change all three axes at once are not produced.
     * outputArray must hold at least eighteen entries; the return value is how many were filled.
     */
    @Override
    public int getNeighbors(TravelersNode[] outputArray, TravelersNode node)
    {
        int count = 0;
        TravelersNode south = this.findAcceptedNode(node.x, node.y, node.z + 1); // South
        TravelersNode west = this.findAcceptedNode(node.x - 1, node.y, node.z); // West
        TravelersNode east = this.findAcceptedNode(node.x + 1, node.y, node.z); // East
        TravelersNode north = this.findAcceptedNode(node.x, node.y, node.z - 1); // North

        TravelersNode up = this.findAcceptedNode(node.x, node.y + 1, node.z); // Up
        TravelersNode down = this.findAcceptedNode(node.x, node.y - 1, node.z); // Down
        if (this.isOpen(south))
        {
            outputArray[count++] = south;
        }

        if (this.isOpen(west))
        {
            outputArray[count++] = west;
        }

        if (this.isOpen(east))
        {
            outputArray[count++] = east;
        }

        if (this.isOpen(north))
        {
            outputArray[count++] = north;
        }

        if (this.isOpen(up))
        {
            outputArray[count++] = up;
        }

        if (this.isOpen(down))
        {
            outputArray[count++] = down;
        }

        // For example, southUp at (x, y+1, z+1) also needs south at (x, y, z+1) and up at (x, y+1,
        // z) to be open.
        BiPredicate<TravelersNode, TravelersNode> orthogonalsOpen = (a, b) -> this.isOpen(a) && this.isOpen(b);

        TravelersNode southUp = this.findAcceptedNode(node.x, node.y + 1, node.z + 1); // Up(S)
        if (this.isOpen(southUp) && orthogonalsOpen.test(south, up) && this.canReach(node, southUp))
        {
            outputArray[count++] = southUp;
        }

        TravelersNode westUp = this.findAcceptedNode(node.x - 1, node.y + 1, node.z); // Up(W)
        if (this.isOpen(westUp) && orthogonalsOpen.test(west, up) && this.canReach(node, westUp))
        {
            outputArray[count++] = westUp;
        }

        TravelersNode eastUp = this.findAcceptedNode(node.x + 1, node.y + 1, node.z); // Up(E)
        if (this.isOpen(eastUp) && orthogonalsOpen.test(east, up) && this.canReach(node, eastUp))
        {
            outputArray[count++] = eastUp;
        }

        TravelersNode northUp = this.findAcceptedNode(node.x, node.y + 1, node.z - 1); // Up(N)
        if (this.isOpen(northUp) && orthogonalsOpen.test(north, up) && this.canReach(node, northUp))
        {
            outputArray[count++] = northUp;
        }

        TravelersNode southDown = this.findAcceptedNode(node.x, node.y - 1, node.z + 1); // Down(S)
        if (this.isOpen(southDown) && orthogonalsOpen.test(south, down) && this.canReach(node, southDown))
        {
            outputArray[count++] = southDown;
        }

        TravelersNode westDown = this.findAcceptedNode(node.x - 1, node.y - 1, node.z); // Down(W)
        if (this.isOpen(westDown) && orthogonalsOpen.test(west, down) && this.canReach(node, westDown))
        {
            outputArray[count++] = westDown;
        }

        TravelersNode eastDown = this.findAcceptedNode(node.x + 1, node.y - 1, node.z); // Down(E)
        if (this.isOpen(eastDown) && orthogonalsOpen.test(east, down) && this.canReach(node, eastDown))
        {
            outputArray[count++] = eastDown;
        }

        TravelersNode northDown = this.findAcceptedNode(node.x, node.y - 1, node.z - 1); // Down(N)
        if (this.isOpen(northDown) && orthogonalsOpen.test(north, down) && this.canReach(node, northDown))
        {
            outputArray[count++] = northDown;
        }

        TravelersNode southEast = this.findAcceptedNode(node.x + 1, node.y, node.z + 1); // S(E)
        if (this.isOpen(southEast) && orthogonalsOpen.test(east, south) && this.canReach(node, southEast))
        {
            outputArray[count++] = southEast;
        }

        TravelersNode southWest = this.findAcceptedNode(node.x - 1, node.y, node.z + 1); // S(W)
        if (this.isOpen(southWest) && orthogonalsOpen.test(west, south) && this.canReach(node, southWest))
        {
            outputArray[count++] = southWest;
        }

        TravelersNode northEast = this.findAcceptedNode(node.x + 1, node.y, node.z - 1); // N(E)
        if (this.isOpen(northEast) && orthogonalsOpen.test(east, north) && this.canReach(node, northEast))
        {
            outputArray[count++] = northEast;
        }

        TravelersNode northWest = this.findAcceptedNode(node.x - 1, node.y, node.z - 1); // N(W)
        if (this.isOpen(northWest) && orthogonalsOpen.test(west, north) && this.canReach(node, northWest))
        {
            outputArray[count++] = northWest;
        }
        return count;
    }

    /**
     * Tests the straight segment between the two block centres, e.g. (0.5, 64.5, 0.5) to (0.5,
     * 65.5, 1.5) for a rising south step from block (0, 64, 0).
     */
    private boolean canReach(TravelersNode fromNode , TravelersNode toNode)
    {
        Vec3 from = new Vec3(fromNode.x + 0.5d, fromNode.y + 0.5d, fromNode.z + 0.5d);
        Vec3 to = new Vec3(toNode.x + 0.5d, toNode.y + 0.5d, toNode.z + 0.5d);
        return raycastClear(from, to);
    }

    /**
     * Only block collision shapes stop the ray and fluids are ignored, with the mob passed as the
     * entity context; a MISS result means the segment reached its end without touching a block.
     */
    private boolean raycastClear(Vec3 from, Vec3 to)
    {
        ClipContext cc = new ClipContext(
                from,
                to,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                this.mob
        );

        BlockHitResult hit = this.context.level().clip(cc);

        return hit.getType() == HitResult.Type.MISS;
    }

    private boolean hasMalus(@Nullable TravelersNode node)
    {
        return node != null && node.costMalus >= 0.0F;
    }

    /**
     * Null marks a cell that findAcceptedNode rejected; nodes flagged closed are skipped as well.
     */
    private boolean isOpen(@Nullable TravelersNode node)
    {
        return node != null && !node.closed;
    }

    /**
     * Returns the shared node for the cell, or null when the mob's malus for its type is negative
     * or isSpaceValidForStanding rejects the cell; in the second case the node has already been
     * created in the node map.
     */
    @Nullable
    protected TravelersNode findAcceptedNode(int x, int y, int z)
    {
        TravelersNode node = null;
        TravelersPathType pathType = this.getPathType(x, y, z);
        float malus = this.mob.getPathfindingMalus(pathType);

        if (malus >= 0.0F)
        {
            node = this.getNode(x, y, z);
            node.type = pathType;
            // The stored malus keeps the larger of its old and new values; a WALKABLE cell, an
            // empty cell above a solid-ish block, then gets one point more, e.g. malus 0 becomes
            // cost 1, so it costs more than open air with the same malus.
            node.costMalus = Math.max(node.costMalus, malus);

            if (pathType == TravelersPathType.WALKABLE)
            {
                ++node.costMalus;
            }
        }

        if (node != null && !isSpaceValidForStanding(node.x, node.y, node.z))
        {
            return null;
        }
        return node;
    }

    /**
     * Starts from the block's own type and, for an OPEN cell whose block below lies inside the
     * build range, takes hazards from that block: fire or lava below gives DAMAGE_FIRE,
     * DAMAGE_OTHER and COCOA carry up unchanged, and a fence below gives FENCE. Any other type
     * below except WALKABLE, OPEN or WATER makes the cell WALKABLE, while air over air or water
     * stays OPEN.
     */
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
        if (pathType == TravelersPathType.OPEN && y >= context.level().getMinBuildHeight() + 1)
        {
            BlockPos below = new BlockPos(x, y - 1, z);
            TravelersPathType belowType = context.getPathTypeFromState(
                    below.getX(),
                    below.getY(),
                    below.getZ()
            );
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
                // When the fence below is the position the context reports for the mob, the cell
                // stays OPEN, so a mob perched on a fence is not shut out of the air above it.
                if (!below.equals(context.mobPosition()))
                {
                    pathType = TravelersPathType.FENCE;
                }
            }
            else
            {
                pathType = belowType != TravelersPathType.WALKABLE
                        && belowType != TravelersPathType.OPEN
                        && belowType != TravelersPathType.WATER
                        ? TravelersPathType.WALKABLE
                        : TravelersPathType.OPEN;
            }
        }


        // Only the two passable results are refined by checkNeighbourBlocks; hazard and fence
        // types are returned as found.
        if (pathType == TravelersPathType.WALKABLE || pathType == TravelersPathType.OPEN)
        {
            pathType = this.checkNeighbourBlocks(context, x, y, z, pathType);
        }

        return pathType;
    }

    /**
     * Fallback start cells. A box whose mean edge length is at least one block gives its four
     * horizontal corners at the mob's block Y. A smaller box has each side pushed out by its
     * shortfall from about 1.1, e.g. a 0.6-wide box gains 0.5 per side to span 1.6, and ten random
     * positions are drawn inside its floored bounds, possibly with repeats.
     */
    private Iterable<BlockPos> iteratePathfindingStartNodeCandidatePositions(Mob mob)
    {
        AABB boundingBox = mob.getBoundingBox();
        boolean small = boundingBox.getSize() < 1.0;
        if (!small)
        {
            return List.of(
                    BlockPos.containing(boundingBox.minX, mob.getBlockY(), boundingBox.minZ),
                    BlockPos.containing(boundingBox.minX, mob.getBlockY(), boundingBox.maxZ),
                    BlockPos.containing(boundingBox.maxX, mob.getBlockY(), boundingBox.minZ),
                    BlockPos.containing(boundingBox.maxX, mob.getBlockY(), boundingBox.maxZ)
            );
        }
        else
        {
            double growZ = Math.max(
                    0.0, 1.100000023841858 - boundingBox.getZsize()
            );
            double growX = Math.max(0.0, 1.100000023841858 - boundingBox.getXsize());
            double growY = Math.max(0.0, 1.100000023841858 - boundingBox.getYsize());
            AABB grownBox = boundingBox.inflate(growX, growY, growZ);
            return BlockPos.randomBetweenClosed(
                    mob.getRandom(),
                    10,
                    Mth.floor(grownBox.minX),
                    Mth.floor(grownBox.minY),
                    Mth.floor(grownBox.minZ),
                    Mth.floor(grownBox.maxX),
                    Mth.floor(grownBox.maxY),
                    Mth.floor(grownBox.maxZ)
            );
        }
    }
}
