/*
 * Walks a SmartAnimalBase along paths from a TravelersWalkNodeEvaluator. createPath first moves
 * the requested block onto a standable spot: down onto ground below air, or up out of solid
 * blocks. The entity overload reuses it through the entity's block position. followThePath
 * advances via TravelersGenericNav and times how long the mob stays on one node, dropping the path
 * after 200 checks or once it is done. The door, fence and light accessors read and write the
 * evaluator made in createPathFinder, so those settings live there rather than in this class.
 */
package travelers.server.animal.entity.pathingsystem.navigation;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.TravelersPathFinder;
import travelers.server.animal.entity.pathingsystem.navigation.obj.TravelersGenericNav;
import travelers.server.animal.entity.pathingsystem.node.TravelersWalkNodeEvaluator;

public class TravelersGroundNavigation extends TravelersPathNavigation
{
    private final SmartAnimalBase base;
    private final int recomputeTick;
    private int curNodeIndex = -1;
    private int nodeStuckTime = 0;
    
    public TravelersGroundNavigation(SmartAnimalBase mob, Level level)
    {
        super(mob, level);
        this.recomputeTick = 0;
        this.base = mob;
    }

    @Override
    protected boolean canUpdatePath() {
        // Path updates need the mob grounded, in liquid or riding.
        return this.mob.onGround() || this.mob.isInLiquid() || this.mob.isPassenger();
    }

    
    @Override
    protected Vec3 getTempMobPos() {
        // The height comes from getSurfaceY, so a floating mob is measured at the water surface.
        return new Vec3(this.mob.getX(), this.getSurfaceY(), this.mob.getZ());
    }

    @Override
    protected void trimPath() {
        super.trimPath();
    }

    @Override
    public CompletableFuture<TravelersPath> createPath(BlockPos pos, int accuracy) {
        // getChunkNow gives null for a chunk not loaded, and then null is returned instead of a
        // future, so callers must check.
        LevelChunk levelChunk = this.level.getChunkSource().getChunkNow(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()));
        if (levelChunk == null) {
            return null;
        } else {
            // For an air target, scan down to the first non-air block; with ground at 64 under a
            // target at 70, the path goes to 65.
            if (levelChunk.getBlockState(pos).isAir()) {
                BlockPos groundPos;
                for(groundPos = pos.below(); groundPos.getY() > this.level.getMinBuildHeight() && levelChunk.getBlockState(groundPos).isAir(); groundPos = groundPos.below()) {
                }

                if (groundPos.getY() > this.level.getMinBuildHeight()) {
                    return super.createPath(groundPos.above(), accuracy);
                }

                // With only air down to the minimum build height, scan upward from there to the
                // first non-air block and use that.
                for(; groundPos.getY() < this.level.getMaxBuildHeight() && levelChunk.getBlockState(groundPos).isAir(); groundPos = groundPos.above()) {
                }
                pos = groundPos;
            }

            // Non-solid targets such as water or plants are used as they are.
            if (!levelChunk.getBlockState(pos).isSolid()) {
                return super.createPath(pos, accuracy);
            } else {
                BlockPos abovePos;
                // Inside solid blocks, climb to the first non-solid one; a target in a wall
                // filling 64 to 66 becomes 67.
                for(abovePos = pos.above(); abovePos.getY() < this.level.getMaxBuildHeight() && levelChunk.getBlockState(abovePos).isSolid(); abovePos = abovePos.above()) {
                }

                return super.createPath(abovePos, accuracy);
            }
        }
    }

    @Override
    public CompletableFuture<TravelersPath> createPath(Entity entity, int accuracy) {
        return this.createPath(entity.blockPosition(), accuracy);
    }

    private int getSurfaceY() {
        // While floating in water, step upward through water and return the first non-water
        // height; water at 60 to 62 gives 63.
        if (this.mob.isInWater() && this.canFloat()) {
            int surfaceY = this.mob.getBlockY();
            BlockState blockState = this.level.getBlockState(BlockPos.containing(this.mob.getX(), surfaceY, this.mob.getZ()));
            int steps = 0;

            while(blockState.is(Blocks.WATER)) {
                blockState = this.level.getBlockState(BlockPos.containing(this.mob.getX(), ++surfaceY, this.mob.getZ()));
                // After more than 16 water blocks, fall back to the mob's own block height.
                if (++steps > 16) {
                    return this.mob.getBlockY();
                }
            }

            return surfaceY;
        } else {
            // Rounds to the nearest block: 64.4 gives 64 and 64.6 gives 65.
            return Mth.floor(this.mob.getY() + 0.5D);
        }
    }

    @Override
    public boolean isStableDestination(BlockPos blockPos) {
        BlockPos belowPos = blockPos.below();
        BlockState belowState = this.level.getBlockState(belowPos);
        // In water, a fluid-filled block below must not render solid, so open water counts; a dry
        // block below must render solid.
        if (this.base.isInWater()) {
            if (belowState.getFluidState().isEmpty()) {
                return belowState.isSolidRender(this.level, belowPos);
            } else {
                return !belowState.isSolidRender(this.level, belowPos);
            }
        } else {
            return belowState.isSolidRender(this.level, belowPos);
        }
    }

    @Override
    protected void followThePath() {
        if (path == null) {
            return;
        }
        Vec3 mobPos = this.getTempMobPos();
        if (TravelersGenericNav.shouldTargetNextNodeInDirection(this.path, base, mobPos)) {
            this.path.advance();
        }
        // Runs on every call, including ones that just advanced.
        checkStuckOnNode();
        if (path != null && this.getPath().isDone()) {
            this.stop();
        }

    }

    private void checkStuckOnNode() {
        if (path == null) {
            return;
        }
        // check if the mob is stuck on the same node
        int reachedNodeIndex = this.path.getNextNodeIndex() - 1;
        // Index 0 is included, so the first node is timed too.
        if (reachedNodeIndex >= 0) {
            if (reachedNodeIndex > path.getNodeCount()) {
                return;
            }
            if (curNodeIndex == reachedNodeIndex) {
                nodeStuckTime++;
                // After more than 200 ticks on one node (10 seconds at 20 ticks per second), the
                // path is dropped rather than recomputed, and the count starts over for the next.
                if (nodeStuckTime > 200) {
                    nodeStuckTime = 0;
                    curNodeIndex = -1;
                    this.stop();
                }
            } else {
                nodeStuckTime = 0;
                curNodeIndex = reachedNodeIndex;
            }
        }
    }


    @Override
    protected @NotNull TravelersPathFinder createPathFinder() {
        this.nodeEvaluator = new TravelersWalkNodeEvaluator();
        return new TravelersPathFinder(this.nodeEvaluator);
    }

    @Override
    protected boolean canMoveDirectly(@NotNull Vec3 from, @NotNull Vec3 to) {
        return isClearForMovementBetween(mob, from, to, false);
    }

    public void setCanOpenDoors(boolean canOpenDoors) {
        // Writes straight to the evaluator; the getters below read it back from there.
        this.nodeEvaluator.setCanOpenDoors(canOpenDoors);
    }

    public boolean canPassDoors() {
        return this.nodeEvaluator.isCanPassDoors();
    }

    public void setCanPassDoors(boolean canPassDoors) {
        this.nodeEvaluator.setCanPassDoors(canPassDoors);
    }

    public boolean canOpenDoors() {
        return this.nodeEvaluator.isCanOpenDoors();
    }

    public void setCanWalkOverFences(boolean canWalkOverFences) {
        this.nodeEvaluator.setCanWalkOverFences(canWalkOverFences);
    }

    public boolean avoidsLight() {
        // The cast relies on createPathFinder having installed a TravelersWalkNodeEvaluator; any
        // other evaluator type would throw ClassCastException.
        return ((TravelersWalkNodeEvaluator)this.nodeEvaluator).isTriesToAvoidLight();
    }
}
