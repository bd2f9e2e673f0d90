/*
 * Classifies block positions into TravelersPathType values for a walking SmartAnimalBase and
 * builds the neighbour nodes a path search expands. prepare copies the mob's light preference and
 * notifies the mob, getStart picks the start node, and getNeighbors asks findAcceptedNode for one
 * candidate per horizontal direction. findAcceptedNode may climb through tryJumpOn, descend
 * through the below-searches, and then filter the result by collision, headroom and standing
 * checks. Per-position types come through getPathType, which caches them in
 * pathTypesByPosCacheByMob; markDirty drops one entry and done clears the whole cache after
 * telling the mob the search ended.
 */
package travelers.server.animal.entity.pathingsystem.node;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathfindingContext;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersTarget;

public class TravelersWalkNodeEvaluator extends TravelersNodeEvaluator {
    /**
     * Keys are positions packed with BlockPos.asLong and values are the door-adjusted types from
     * getPathTypeOfMob. Entries live until markDirty removes one or done clears them all, so they
     * are only valid for the block states seen during one search.
     */
    private final Long2ObjectMap<TravelersPathType> pathTypesByPosCacheByMob = new Long2ObjectOpenHashMap<>();
    /**
     * One slot per horizontal direction, indexed by get2DDataValue; getNeighbors overwrites each
     * slot on every call, including with null or rejected candidates.
     */
    private final TravelersNode[] reusableNeighbors = new TravelersNode[Direction.Plane.HORIZONTAL.length()];
    private boolean canCrawl = false;
    /**
     * Copied from the mob in prepare; when true, findAcceptedNode relabels brightly lit WALKABLE
     * nodes as LIGHT.
     */
    private boolean triesToAvoidLight = false;

    /**
     * These are the types for which findAcceptedNode, when no node was accepted, still creates a
     * closed node at the position instead of returning null.
     */
    private static boolean doesBlockHavePartialCollision(TravelersPathType pathType) {
        return pathType == TravelersPathType.FENCE
                || pathType == TravelersPathType.DOOR_WOOD_CLOSED
                || pathType == TravelersPathType.DOOR_IRON_CLOSED;
    }

    /**
     * Adds the top of the collision shape below pos to that block's y. For pos y 64: stone below
     * gives 64.0, a bottom slab gives 63.5 and air gives 63.0.
     */
    public static double getFloorLevel(BlockGetter level, BlockPos pos) {
        BlockPos belowPos = pos.below();
        VoxelShape belowShape = level.getBlockState(belowPos).getCollisionShape(level, belowPos);
        return belowPos.getY() + (belowShape.isEmpty() ? 0.0 : belowShape.max(Direction.Axis.Y));
    }

    /**
     * Builds a fresh context from the mob's own level, so this path bypasses the evaluator's
     * per-position cache.
     */
    public static TravelersPathType getPathTypeStatic(SmartAnimalBase mob, BlockPos pos) {
        return getPathTypeStatic(new TravelersPathfindingContext(mob.level(), mob), pos.mutable());
    }

    /**
     * An OPEN cell takes its type from the block under it. The y check keeps y - 1 inside the
     * world. A solid or otherwise unlisted floor becomes WALKABLE, but a hazard in the surrounding
     * cells can downgrade it.
     */
    public static TravelersPathType getPathTypeStatic(TravelersPathfindingContext context, BlockPos.MutableBlockPos pos) {
        int x = pos.getX();
        int y = pos.getY();
        int z = pos.getZ();
        TravelersPathType pathtype = context.getPathTypeFromState(x, y, z);
        if (pathtype == TravelersPathType.OPEN && y >= context.level().getMinBuildHeight() + 1) {
            // A hazard directly beneath carries up into the open cell. Powder snow and trapdoors
            // become their DANGER variants, so air above a cactus is DAMAGE_OTHER and air above
            // stone is WALKABLE unless checkNeighbourBlocks finds a hazard.
            pathtype = switch (context.getPathTypeFromState(x, y - 1, z)) {
                case OPEN, WATER, WALKABLE, LIGHT -> TravelersPathType.OPEN;
                case LAVA -> TravelersPathType.LAVA;
                case DAMAGE_FIRE -> TravelersPathType.DAMAGE_FIRE;
                case DAMAGE_OTHER -> TravelersPathType.DAMAGE_OTHER;
                case STICKY_HONEY -> TravelersPathType.STICKY_HONEY;
                case POWDER_SNOW -> TravelersPathType.DANGER_POWDER_SNOW;
                case DAMAGE_CAUTIOUS -> TravelersPathType.DAMAGE_CAUTIOUS;
                case TRAPDOOR -> TravelersPathType.DANGER_TRAPDOOR;
                default -> checkNeighbourBlocks(context, x, y, z, TravelersPathType.WALKABLE);
            };
        }
        return pathtype;
    }

    /**
     * Classifies the block at pos on its own, without looking at neighbours: hazards first, then
     * doors, rails and fences, then water; anything else is OPEN if land mobs can pass it and
     * BLOCKED if not. Depends on the block state alone, which TravelersPathTypeCache relies on.
     */
    public static TravelersPathType getPathTypeFromState(BlockGetter level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        Block block = state.getBlock();
        if (state.isAir()) {
            return TravelersPathType.OPEN;
        } else if (block instanceof TrapDoorBlock || state.is(BlockTags.TRAPDOORS)) {
            return TravelersPathType.TRAPDOOR;
        } else if (state.is(Blocks.POWDER_SNOW)) {
            return TravelersPathType.POWDER_SNOW;
        } else if (state.is(Blocks.CACTUS) || state.is(Blocks.SWEET_BERRY_BUSH)) {
            return TravelersPathType.DAMAGE_OTHER;
        } else if (state.is(Blocks.HONEY_BLOCK)) {
            return TravelersPathType.STICKY_HONEY;
        } else if (state.is(Blocks.COCOA)) {
            return TravelersPathType.COCOA;
        } else if (state.getFluidState().is(FluidTags.LAVA)) {
            return TravelersPathType.LAVA;
        } else if (isBurningBlock(state)) {
            return TravelersPathType.DAMAGE_FIRE;
        } else if (block instanceof DoorBlock || state.is(BlockTags.DOORS)) {
            if (state.hasProperty(DoorBlock.OPEN) && state.getValue(DoorBlock.OPEN)) {
                return TravelersPathType.DOOR_OPEN;
            }
            // Wooden doors open by hand; any other door needs redstone.
            return state.is(BlockTags.WOODEN_DOORS) ? TravelersPathType.DOOR_WOOD_CLOSED : TravelersPathType.DOOR_IRON_CLOSED;
        } else if (block instanceof BaseRailBlock || state.is(BlockTags.RAILS)) {
            return TravelersPathType.UNPASSABLE_RAIL;
        } else if (block instanceof FenceBlock || state.is(BlockTags.FENCES)) {
            return TravelersPathType.FENCE;
        } else if (state.getFluidState().is(FluidTags.WATER)) {
            return TravelersPathType.WATER;
        }
        return state.isPathfindable(PathComputationType.LAND) ? TravelersPathType.OPEN : TravelersPathType.BLOCKED;
    }

    /**
     * Scans the 3x3x3 cube around the position and returns at the first match in loop order, so
     * priority follows position rather than severity. Water at (x-1, y-1, z-1) gives WATER_BORDER
     * even if lava sits at x+1. Within one cell, DAMAGE_OTHER wins over fire and lava, which win
     * over water. With no match, the given type is returned unchanged.
     */
    public static TravelersPathType checkNeighbourBlocks(TravelersPathfindingContext pathFindingContext, int x, int y, int z, TravelersPathType pathType) {
        for (int i = -1; i <= 1; i++) {
            for (int j = -1; j <= 1; j++) {
                for (int k = -1; k <= 1; k++) {
                    // Skips the whole centre column: the cell itself and the cells straight above
                    // and below, whose influence getPathTypeStatic already handled.
                    if (i != 0 || k != 0) {
                        TravelersPathType neighbourPathType = pathFindingContext.getPathTypeFromState(x + i, y + j, z + k);
                        if (neighbourPathType == TravelersPathType.DAMAGE_OTHER) {
                            return TravelersPathType.DANGER_OTHER;
                        }
                        if (neighbourPathType == TravelersPathType.DAMAGE_FIRE || neighbourPathType == TravelersPathType.LAVA) {
                            return TravelersPathType.DANGER_FIRE;
                        }
                        if (neighbourPathType == TravelersPathType.WATER) {
                            return TravelersPathType.WATER_BORDER;
                        }
                        if (neighbourPathType == TravelersPathType.DAMAGE_CAUTIOUS) {
                            return TravelersPathType.DAMAGE_CAUTIOUS;
                        }
                    }
                }
            }
        }
        return pathType;
    }

    @Override
    public void markDirty(BlockPos pos) {
        // Only this position's entry is dropped. A neighbour whose cached type was derived from
        // this block, through the floor below or the surrounding scan, keeps its old value until
        // done clears the cache.
        this.pathTypesByPosCacheByMob.remove(pos.asLong());
    }

    @Override
    public void prepare(@NotNull PathNavigationRegion level, @NotNull SmartAnimalBase mob) {
        super.prepare(level, mob);
        // Read once per search, so changing the mob's light preference mid-search has no effect
        // until the next prepare.
        this.triesToAvoidLight = mob.avoidsLight();
        // Paired with onPathfindingDone in done.
        mob.onPathfindingStart();
    }

    @Override
    public void done() {
        // The mob is notified only if one is set.
        if (this.mob != null) {
            this.mob.onPathfindingDone();
        }

        // Cleared before super.done so the next search starts with no stale types.
        this.pathTypesByPosCacheByMob.clear();
        super.done();
    }

    @Override
    public @NotNull TravelersNode getStart() {
        // Chooses the start height from the mob's surroundings, then snaps it to the floor under
        // the bounding-box centre.
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int mobBlockY = this.mob.getBlockY();
        BlockState state = this.context.getBlockState(cursor.set(this.mob.getX(), mobBlockY, this.mob.getZ()));
        // Three cases when the mob cannot stand on the fluid at its feet: on ground, floating in
        // water, or neither.
        if (!this.mob.canStandOnFluid(state.getFluidState())) {
            if (this.mob.onGround()) {
                // On ground the start is simply the block containing the mob's feet.
                mobBlockY = Mth.floor(this.mob.getY());
            } else if (this.isCanFloat() && this.mob.isInWater()) {
                // Rise to the top of the water column
                while (state.is(Blocks.WATER) || state.getFluidState() == Fluids.WATER.getSource(false)) {
                    ++mobBlockY;
                    state = this.context.getBlockState(cursor.set(this.mob.getX(), mobBlockY, this.mob.getZ()));
                }

                // The loop exits one cell above the last water block, so this steps back to the
                // surface water cell.
                --mobBlockY;
            } else {
                // Falling or airborne: scans downward from one block above the mob. With the mob
                // at y 70.3 over stone at 65, the scan ends with mobBlockY 66, the cell on top of
                // the stone. If nothing solid is found, it ends at one above the minimum build
                // height.
                cursor.set(this.mob.getX(), this.mob.getY() + 1.0, this.mob.getZ());

                while(cursor.getY() > this.context.level().getMinBuildHeight()) {
                    mobBlockY = cursor.getY();
                    cursor.setY(cursor.getY() - 1);
                    BlockState belowState = this.context.getBlockState(cursor);
                    if (!belowState.isAir() && !belowState.isPathfindable(PathComputationType.LAND)) {
                        break;
                    }
                }
            }
        } else {
            // The mob can stand on this fluid, so it climbs to the top of the fluid column. The
            // decrement after the loop lands on the last fluid cell.
            while(this.mob.canStandOnFluid(state.getFluidState())) {
                ++mobBlockY;
                state = this.context.getBlockState(cursor.set(this.mob.getX(), mobBlockY, this.mob.getZ()));
            }

            --mobBlockY;
        }

        AABB aabb = this.mob.getBoundingBox();
        // Uses the bounding-box centre, not the entity position, for the horizontal cell.
        double centerX = (aabb.minX + aabb.maxX) / 2D;
        double centerZ = (aabb.minZ + aabb.maxZ) / 2D;

        BlockPos startPos = BlockPos.containing(centerX, mobBlockY, centerZ);

        // Over stone at y 63 the floor is 64.0 and the node stays at 64. Over a bottom slab it is
        // 63.5, which the int cast turns into 63, the slab's own cell.
        double floorLevel = this.getFloorLevel(startPos);
        return this.getStartNode(startPos.mutable().setY((int) floorLevel));
    }

    /**
     * Unlike getNodeAndUpdateCostToMax, this sets the malus outright from the mob's malus for the
     * cached type.
     */
    protected TravelersNode getStartNode(BlockPos pos) {
        TravelersNode travelersNode = this.getNode(pos);
        travelersNode.type = this.getPathType(travelersNode.x, travelersNode.y, travelersNode.z);
        travelersNode.costMalus = this.mob.getPathfindingMalus(travelersNode.type);
        return travelersNode;
    }

    /**
     * A position can start a path only if it is not open air and the mob's malus for it is
     * non-negative.
     */
    protected boolean canStartAt(BlockPos pos) {
        TravelersPathType pathtype = this.getPathType(pos.getX(), pos.getY(), pos.getZ());
        return pathtype != TravelersPathType.OPEN && this.mob.getPathfindingMalus(pathtype) >= 0.0F;
    }

    @Override
    public @NotNull TravelersTarget getTarget(double x, double y, double z) {
        return getTargetNodeAt(x, y, z);
    }

    @Override
    public int getNeighbors(TravelersNode @NotNull [] outputArray, TravelersNode node) {
        int count = 0;
        int verticalDeltaLimit = 0;
        // verticalDeltaLimit is how far up a neighbour may step. It stays 0 when the cell above is
        // forbidden or the mob stands in honey. With maxUpStep 0.6 it is max(1, 0.7) floored, which
        // is 1. With 2.0 it is 2.
        TravelersPathType aboveType = this.getPathType(node.x, node.y + 1, node.z);
        TravelersPathType currentType = this.getPathType(node.x, node.y, node.z);

        if (this.mob.getPathfindingMalus(aboveType) >= 0.0F && currentType != TravelersPathType.STICKY_HONEY) {
            verticalDeltaLimit = Mth.floor(Math.max(1.0F, this.mob.maxUpStep() + 0.1F));
        }
        // The current node's floor is computed once and shared by all four directions as the
        // reference for height limits.
        double floorLevel = this.getFloorLevel(new BlockPos(node.x, node.y, node.z));

        for (Direction direction : Direction.Plane.HORIZONTAL) {

            TravelersNode travelersNode = findAcceptedNode(node, node.x + direction.getStepX(), node.y, node.z + direction.getStepZ(), verticalDeltaLimit, floorLevel, direction, currentType);
            // Stored before validation, so the slot may hold a node that was not added to
            // outputArray.
            this.reusableNeighbors[direction.get2DDataValue()] = travelersNode;

            if (this.isNeighborValid(travelersNode, node)) {
                outputArray[count++] = travelersNode;
            }
        }
        return count;
    }

    protected boolean isNeighborValid(@Nullable TravelersNode neighbor, TravelersNode node) {
        // When the current node itself has a negative malus, neighbours are accepted whatever
        // their malus. Otherwise a negative-malus neighbour is rejected, as is any already closed
        // one.
        return neighbor != null && !neighbor.closed && (neighbor.costMalus >= 0.0F || node.costMalus < 0.0F);
    }

    protected boolean isDiagonalValid(TravelersNode root, @Nullable TravelersNode xNode, @Nullable TravelersNode zNode) {
        // Both side nodes must exist and be no higher than the root. Each may be at most maxUpStep
        // below it: with maxUpStep 0.6, a side node one block lower fails.
        if (zNode != null && xNode != null && zNode.y <= root.y && xNode.y <= root.y) {
            if (Math.abs(zNode.y - root.y) > mob.maxUpStep()) return false;
            if (Math.abs(xNode.y - root.y) > mob.maxUpStep()) return false;
            if (xNode.type == TravelersPathType.WALKABLE_DOOR || zNode.type == TravelersPathType.WALKABLE_DOOR) {
                return false;
            } else {
                // Given the height check above, y >= root.y means the side node is level with the
                // root; a level side node with a negative malus blocks the diagonal.
                if (zNode.y >= root.y && !(zNode.costMalus >= 0.0F) || xNode.y >= root.y && !(xNode.costMalus >= 0.0F)) {
                    return false;
                } else {
                    return !cantMoveBetween(root, xNode) && !cantMoveBetween(root, zNode);
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Walks the straight line from one node to the other in a number of steps equal to the largest
     * axis difference. Each axis is rounded toward the start. From (0,0,0) to (2,1,0): steps = 2,
     * and the samples are (1,0,0) and then (2,1,0). Adjacent nodes give steps = 1, so only the
     * target is sampled.
     */
    private boolean cantMoveBetween(TravelersNode from, TravelersNode to) {
        int steps = Math.max(
                Math.abs(to.x - from.x),
                Math.max(
                        Math.abs(to.y - from.y),
                        Math.abs(to.z - from.z)
                )
        );

        // Identical positions involve no movement, so nothing can block.
        if (steps == 0) {
            return false;
        } else {
            float dx = (float) (to.x - from.x) / steps;
            float dy = (float) (to.y - from.y) / steps;
            float dz = (float) (to.z - from.z) / steps;

            for (int j = 1; j <= steps; j++) {
                int x = from.x + (dx > 0 ? (int) Math.floor(dx * j) : (int) Math.ceil(dx * j));
                int y = from.y + (dy > 0 ? (int) Math.floor(dy * j) : (int) Math.ceil(dy * j));
                int z = from.z + (dz > 0 ? (int) Math.floor(dz * j) : (int) Math.ceil(dz * j));

                // Each sampled cell is tested for the whole mob footprint, not just the single
                // block.
                if (!canStandAt(x, y, z)) {
                    return true;
                }
            }
            return false;
        }
    }

    private boolean canStandAt(int x, int y, int z) {
        // The box starts at the sampled corner and extends only toward +x, +y and +z by
        // entityWidth, entityHeight and entityDepth cells. With 2, 2 and 1, four cells are tested,
        // and any solid one fails.
        for (int dx = 0; dx < entityWidth; dx++) {
            for (int dy = 0; dy < entityHeight; dy++) {
                for (int dz = 0; dz < entityDepth; dz++) {
                    if (isBlockSolid(x + dx, y + dy, z + dz)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Reads the level directly instead of the type cache. Only blocks that render as full opaque
     * cubes count, so slabs, fences and glass pass.
     */
    private boolean isBlockSolid(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        return context.level().getBlockState(pos).isSolidRender(context.level(), pos);
    }

    protected boolean isDiagonalValid(@Nullable TravelersNode node) {
        if (node == null || node.closed) {
            return false;
        } else {
            // Single-node variant: a diagonal through a null, closed or door node is refused.
            return node.type != TravelersPathType.WALKABLE_DOOR;
        }
    }

    private boolean canReachWithoutCollision(TravelersNode node) {
        AABB aabb = this.mob.getBoundingBox();
        // The box has the mob's size but sits at the node's minimum corner rather than centred. A
        // 0.9-wide mob at x 10 spans 10 to 10.9.
        AABB nodeBox = new AABB(
                node.x, node.y, node.z, node.x + aabb.getXsize(), node.y + aabb.getYsize(), node.z + aabb.getZsize()
        );
        return !this.hasCollisions(nodeBox);
    }

    protected double getFloorLevel(BlockPos pos) {
        BlockGetter level = this.context.level();
        // In water, a mob that floats, is amphibious or is on ground uses the cell's own y as its
        // floor. Anywhere else, or for a mob with none of these traits, the static floor below is
        // used.
        return !this.isCanFloat() && !this.isAmphibious() && !this.mob.onGround() || !level.getFluidState(pos).is(FluidTags.WATER) ? getFloorLevel(level, pos) : pos.getY();
    }

    protected boolean isAmphibious() {
        return false;
    }

    @Nullable
    protected TravelersNode findAcceptedNode(TravelersNode fromNode, int x, int y, int z, int verticalDeltaLimit, double nodeFloorLevel, Direction direction, TravelersPathType fromType) {
        TravelersNode travelersNode = null;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        cursor.set(x, y, z);
        TravelersPathType targetType = this.getPathType(x, y, z);
        // The floor is floored before comparing heights. The limit is the larger of the step limit
        // and the floored jump height: with maxUpStep 0.6 and jump height 0.6 it is 1, so the target
        // may sit at most one block above or below the floor.
        nodeFloorLevel = Math.floor(nodeFloorLevel);
        double yDelta = y - nodeFloorLevel;
        if (Math.abs(yDelta) > Math.max(verticalDeltaLimit, Math.floor(getMobJumpHeight()))) {
            return null;
        }
        // A negative malus leaves the node null here, which routes the type toward tryJumpOn or
        // the special branches below.
        float malus = this.mob.getPathfindingMalus(targetType);
        if (malus >= 0.0F) {
            travelersNode = this.getNodeAndUpdateCostToMax(x, y, z, targetType, malus);
        }

        if (travelersNode != null) {
            int yOffset = (travelersNode.y - y);
            // With maxUpStep 0.6 the floored limit is 0, so the node must sit exactly at the
            // requested y.
            if (Math.abs(yOffset) > Math.floor(this.getMob().maxUpStep())) {
                return null;
            }
            // tryJumpOn passes a null fromNode, so its raised candidate skips this line check.
            if (fromNode != null && cantMoveBetween(fromNode, travelersNode))
                return null;
        }

        // Only nodes the mob would use are tested for body collision; forbidden nodes keep their
        // negative malus instead.
        if (travelersNode != null && travelersNode.costMalus >= 0.0F && !this.canReachWithoutCollision(travelersNode)) {
            travelersNode = null;
        }

        // For drops deeper than one block, the cells above the target must not be solid. With
        // yDelta = -2 the loop runs for i = 2, 1, 0, -1, which moves up and checks four cells. This
        // can only happen when the step limit or jump height is at least 2, because of the check
        // above.
        if (yDelta < -1 && travelersNode != null) {
            BlockPos.MutableBlockPos newPos = new BlockPos.MutableBlockPos();
            newPos.set(x, y, z);
            for (int i = (int) -yDelta; i > yDelta; i--) {
                BlockState state = context.getBlockState(newPos.move(Direction.UP));
                if (state.isSolid()) {
                    return null;
                }
            }
        }

        if (targetType != TravelersPathType.WALKABLE) {
            // This branch covers a node that is already usable, a step limit of 0, or a type that
            // is never jumped onto: a fence the mob cannot clear, a rail, a trapdoor or powder
            // snow. Everything else, meaning a null node or one with negative malus, goes to
            // tryJumpOn.
            if (travelersNode != null && !(travelersNode.costMalus < 0.0F) || verticalDeltaLimit <= 0 || targetType == TravelersPathType.FENCE && !this.isCanWalkOverFences() && !(this.getMobJumpHeight() > 1.2f) || targetType == TravelersPathType.UNPASSABLE_RAIL || targetType == TravelersPathType.TRAPDOOR || targetType == TravelersPathType.POWDER_SNOW) {
                // Water for a mob that is not amphibious and cannot float, or is on ground, is
                // followed down to the deepest water cell.
                if (!this.isAmphibious() && targetType == TravelersPathType.WATER && (!this.isCanFloat() || this.mob.onGround())) {
                    travelersNode = this.tryFindFirstNonWaterBelow(x, y, z, travelersNode);
                } else if (targetType == TravelersPathType.OPEN) {
                    // Open air means the mob would fall, so the column is searched downward for
                    // ground.
                    travelersNode = this.tryFindFirstGroundNodeBelow(x, y, z);
                } else if (doesBlockHavePartialCollision(targetType) && travelersNode == null) {
                    // A closed node is created so the search marks the fence or closed door as
                    // visited instead of retrying it.
                    travelersNode = this.getClosedNode(x, y, z, targetType);
                }
            } else {
                // A WALKABLE-free target that is blocked or forbidden and not excluded above is
                // tried one block higher.
                travelersNode = this.tryJumpOn(x, y, z, verticalDeltaLimit, nodeFloorLevel, direction, fromType, cursor);
            }
        }

        if (this.triesToAvoidLight && travelersNode != null && targetType == TravelersPathType.WALKABLE) {
            // Light is read from the mob's own level, and only when it is a full Level.
            if (this.mob.level() instanceof Level world) {
                BlockPos positionToCheck = travelersNode.asBlockPos();
                int skyLight = world.getBrightness(LightLayer.SKY, positionToCheck);
                int blockLight = world.getBrightness(LightLayer.BLOCK, positionToCheck);

                // The sum is capped at 15, so darkness under 2 means combined light of at least
                // 14. Sky 10 plus block 5 gives darkness 0 and relabels; sky 8 plus block 4 gives
                // darkness 3 and keeps WALKABLE. Only the type changes, not costMalus.
                int totalLight = Math.min(15, skyLight + blockLight);

                int darkness = 15 - totalLight;

                if (darkness < 2.0F) {
                    travelersNode.type = TravelersPathType.LIGHT;
                }
            }
        }

        if (travelersNode != null) {
            // These checks run on the final node, which may have moved up or down from the
            // original y.
            if (!makeSureYFits(travelersNode.x, travelersNode.y, travelersNode.z))
                return null;
            if (!this.canMobStandAt(travelersNode.x, travelersNode.y, travelersNode.z))
                return null;
        }

        return travelersNode;
    }

    // Checks that the column above the node is passable for the mob's full height. Types are the
    // mob's own, so a door counts when the mob may pass it open or can open it.
    private boolean makeSureYFits(int x, int y, int z) {
        AABB boundingBox = mob.getBoundingBox();
        double height = boundingBox.getYsize();
        int minY = y;
        // Height 1.8 at y 64 gives maxY 66, so cells 64 and 65 are checked.
        int maxY = Mth.ceil(y + height);

        for (int yi = minY; yi < maxY; yi++) {
            TravelersPathType pathType = getPathType(x, yi, z);

            if (yi == minY) {
                if (pathType != TravelersPathType.WALKABLE && pathType != TravelersPathType.OPEN && pathType != TravelersPathType.WATER && pathType != TravelersPathType.WATER_BORDER && pathType != TravelersPathType.DOOR_OPEN && pathType != TravelersPathType.WALKABLE_DOOR) {
                    return false;
                }
            } else {
                if (pathType != TravelersPathType.OPEN && pathType != TravelersPathType.WATER && pathType != TravelersPathType.WATER_BORDER && pathType != TravelersPathType.DOOR_OPEN && pathType != TravelersPathType.WALKABLE_DOOR) {
                    return false;
                }
            }
        }
        return true;
    }

    private double getMobJumpHeight() {
        if (mob instanceof SmartAnimalBase smartAnimalBase)
            return smartAnimalBase.jumpHeight();
        // A mob that is not a SmartAnimalBase is treated as jumping one block.
        return 1d;
    }

    private TravelersNode getNodeAndUpdateCostToMax(int x, int y, int z, TravelersPathType pathType, float malus) {
        TravelersNode travelersNode = this.getNode(x, y, z);
        travelersNode.type = pathType;
        // The malus only ever rises: a node first given 8 and later 0 keeps 8.
        travelersNode.costMalus = Math.max(travelersNode.costMalus, malus);
        return travelersNode;
    }

    private TravelersNode getBlockedNode(int x, int y, int z) {
        TravelersNode travelersNode = this.getNode(x, y, z);
        travelersNode.type = TravelersPathType.BLOCKED;
        // A malus of -1 makes isNeighborValid reject the node unless the current node is also
        // negative.
        travelersNode.costMalus = -1.0F;
        return travelersNode;
    }

    private TravelersNode getClosedNode(int x, int y, int z, TravelersPathType pathType) {
        TravelersNode travelersNode = this.getNode(x, y, z);
        // Closed nodes are rejected by isNeighborValid and by the single-node isDiagonalValid. The
        // malus comes from the type's default, not the mob's.
        travelersNode.closed = true;
        travelersNode.type = pathType;
        travelersNode.costMalus = pathType.getMalus();
        return travelersNode;
    }

    @Nullable
    private TravelersNode tryJumpOn(int x, int y, int z, int verticalDeltaLimit, double nodeFloorLevel, Direction direction, TravelersPathType fromType, BlockPos.MutableBlockPos pos) {
        // Recurses one block higher with the same floor. Each level raises yDelta by one, so the
        // height check ends the climb: with floor 64 and limit 1, y 65 is tried and y 66 returns
        // null.
        TravelersNode travelersNode = this.findAcceptedNode(null, x, y + 1, z, verticalDeltaLimit, nodeFloorLevel, direction, fromType);

        if (travelersNode == null) {
            return null;
        } else if (travelersNode.type != TravelersPathType.OPEN && travelersNode.type != TravelersPathType.WALKABLE) {
            // Hazards, doors and other special types found above are returned without the headroom
            // test below.
            return travelersNode;
        } else {
            // This is the centre of the cell the mob steps from, one block back against the
            // direction. Moving east from x = 10 gives 9.5, so the box spans 9 to 10 on X. It
            // rises from the step's top by the mob's height, the room the mob needs there to
            // climb onto the step.
            double fromCenterX = x - (double)direction.getStepX() + 0.5D;
            double fromCenterZ = z - (double)direction.getStepZ() + 0.5D;
            AABB aabb = new AABB(fromCenterX - 0.5F, this.getFloorLevel(pos.set(x, y + 1, z)), fromCenterZ - 0.5F, fromCenterX + 0.5F, this.getFloorLevel(pos.set(travelersNode.x, travelersNode.y, travelersNode.z)) + this.mob.getBbHeight(), fromCenterZ + 0.5F);

            // Any collision in that climbing space rejects the raised node.
            return this.hasCollisions(aabb) ? null : travelersNode;
        }
    }

    protected boolean canMobStandAt(int x, int y, int z) {
        // Standing is tested at layers from y - 1 up to halfHeight - 1; entityHeight 3 gives
        // halfHeight 2, so layers y - 1, y and y + 1 are tried, and the first one that fits
        // succeeds.
        int halfHeight = Mth.ceil(entityHeight / 2f);

        for (int i = -1; i < halfHeight; i++)
            if (isSpaceValidForStanding(x, y + i, z))
                return true;
        return false;
    }

    protected boolean isSpaceValidForStanding(int x, int y, int z) {
        AABB boundingBox = mob.getBoundingBox();
        double width = boundingBox.getXsize();
        double height = boundingBox.getYsize();
        double depth = boundingBox.getZsize();

        // The footprint is centred on the block centre. Width 1.4 at x = 10 spans 9.3 to 10.7, so
        // the cells checked are x 9 and 10. The bottom layer may be WALKABLE; the layers above
        // must be open, water or a door the mob may pass.
        double centerX = x + 0.5;
        double centerZ = z + 0.5;

        int minX = Mth.floor(centerX - width / 2);
        int maxX = Mth.ceil(centerX + width / 2);

        int minY = y;
        // Height 0.9 at y 64 gives maxY 65, so only the bottom layer is tested and a WALKABLE cell
        // suffices.
        int maxY = Mth.ceil(y + height);

        int minZ = Mth.floor(centerZ - depth / 2);
        int maxZ = Mth.ceil(centerZ + depth / 2);

        for (int xi = minX; xi < maxX; xi++) {
            for (int yi = minY; yi < maxY; yi++) {
                for (int zi = minZ; zi < maxZ; zi++) {
                    TravelersPathType pathType = getPathType(xi, yi, zi);

                    if (yi == minY) {
                        if (pathType != TravelersPathType.WALKABLE && pathType != TravelersPathType.OPEN && pathType != TravelersPathType.WATER && pathType != TravelersPathType.WATER_BORDER && pathType != TravelersPathType.DOOR_OPEN && pathType != TravelersPathType.WALKABLE_DOOR) {
                            return false;
                        }
                    } else {
                        if (pathType != TravelersPathType.OPEN && pathType != TravelersPathType.WATER && pathType != TravelersPathType.WATER_BORDER && pathType != TravelersPathType.DOOR_OPEN && pathType != TravelersPathType.WALKABLE_DOOR) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    @Nullable
    private TravelersNode tryFindFirstNonWaterBelow(int x, int y, int z, @Nullable TravelersNode node) {
        // Starts one below, descends while the cells are WATER, and returns the deepest water node
        // seen. Water at 63 and 62 over stone at 61, starting from 64, yields the node at 62.
        y--;

        while (y > this.mob.level().getMinBuildHeight()) {

            TravelersPathType pathType = this.getPathType(x, y, z);

            if (pathType != TravelersPathType.WATER) {
                // If the first cell below is not water, the node passed in is returned unchanged.
                return node;
            }
            node = this.getNodeAndUpdateCostToMax(x, y, z, pathType, this.mob.getPathfindingMalus(pathType));
            --y;
        }

        return node;
    }

    /**
     * Descends through OPEN cells until the first other type: a usable one becomes the node and a
     * forbidden one becomes a blocked node.
     */
    private TravelersNode tryFindFirstGroundNodeBelow(int x, int y, int z) {
        int belowY = y - 1;

        while (belowY >= this.mob.level().getMinBuildHeight()) {
            // Exceeding the mob's fall distance yields a blocked node at that depth. From y 70
            // with a limit of 3, the cells at 69, 68 and 67 pass and 66 gives a blocked node.
            if (y - belowY > this.mob.getMaxFallDistance()) {
                return this.getBlockedNode(x, belowY, z);
            }

            TravelersPathType pathType = this.getPathType(x, belowY, z);
            float malus = this.mob.getPathfindingMalus(pathType);

            if (pathType != TravelersPathType.OPEN) {
                if (malus >= 0.0F) {
                    return this.getNodeAndUpdateCostToMax(x, belowY, z, pathType, malus);
                }
                return this.getBlockedNode(x, belowY, z);
            }

            --belowY;
        }

        // No ground above the minimum build height blocks the original position.
        return this.getBlockedNode(x, y, z);
    }

    private boolean hasCollisions(AABB boundingBox) {
        return !this.context.level().noCollision(this.mob, boundingBox);
    }

    protected TravelersPathType getPathType(int x, int y, int z) {
        // The lambda builds the type from the context on a miss; later calls for the same packed
        // position return the stored value even if the block has changed since.
        return this.pathTypesByPosCacheByMob.computeIfAbsent(BlockPos.asLong(x, y, z), key -> getPathTypeOfMob(this.context, x, y, z, this.mob));
    }

    @Override
    public TravelersPathType getPathTypeOfMob(TravelersPathfindingContext context, int x, int y, int z, SmartAnimalBase mob) {
        Set<TravelersPathType> set = this.getPathTypeWithinMobBB(context, x, y, z);
        // Fences win, then rails. Otherwise the first type the mob forbids is returned, or else
        // the type with the highest malus, starting from BLOCKED. Ties go to the later type
        // because of the >= comparison.
        if (set.contains(TravelersPathType.FENCE)) {
            return TravelersPathType.FENCE;
        } else if (set.contains(TravelersPathType.UNPASSABLE_RAIL)) {
            return TravelersPathType.UNPASSABLE_RAIL;
        } else {
            TravelersPathType pathtype = TravelersPathType.BLOCKED;
            for (TravelersPathType travelersPathType : set) {
                if (mob.getPathfindingMalus(travelersPathType) < 0.0F) {
                    return travelersPathType;
                }

                if (mob.getPathfindingMalus(travelersPathType) >= mob.getPathfindingMalus(pathtype)) {
                    pathtype = travelersPathType;
                }
            }
            return pathtype;
        }
    }

    /**
     * Collects the path types at the given position, adjusted for whether
     * the mob can open and pass doors.
     */
    public Set<TravelersPathType> getPathTypeWithinMobBB(TravelersPathfindingContext context, int x, int y, int z) {
        // The static classification is shared by all mobs; the door adjustments here depend on
        // this evaluator's door flags.
        Set<TravelersPathType> set = EnumSet.noneOf(TravelersPathType.class);
        TravelersPathType pathType = this.getPathType(context, x, y, z);
        boolean mayPassDoors = this.isCanPassDoors();

        // Iron doors stay DOOR_IRON_CLOSED; only wooden doors become walkable for a mob that can
        // both open and pass doors.
        if (pathType == TravelersPathType.DOOR_WOOD_CLOSED && this.isCanOpenDoors() && mayPassDoors) {
            pathType = TravelersPathType.WALKABLE_DOOR;
        }

        // An open door is treated as a wall for a mob that may not pass doors.
        if (pathType == TravelersPathType.DOOR_OPEN && !mayPassDoors) {
            pathType = TravelersPathType.BLOCKED;
        }

        set.add(pathType);
        return set;
    }

    @Override
    public @NotNull TravelersPathType getPathType(@NotNull TravelersPathfindingContext context, int x, int y, int z) {
        // Uncached; each call classifies the position afresh with a new mutable position.
        return getPathTypeStatic(context, new BlockPos.MutableBlockPos(x, y, z));
    }

    public void setCanCrawl(boolean canCrawl) {
        this.canCrawl = canCrawl;
    }

    /**
     * Returns the value copied in prepare; it stays false until the first prepare.
     */
    public boolean isTriesToAvoidLight() {
        return triesToAvoidLight;
    }
}
