/*
 * Moves a swimming SmartAnimalBase along paths from a TravelersSwimNodeEvaluator. allowBreaching
 * is passed to that evaluator and also lets path following continue out of liquid. followThePath
 * advances once the mob's feet lie inside a tolerance box around the next node's centre, and
 * recomputes the path when the inherited stuck detection fires. Only targets that do not render as
 * full solid blocks count as destinations.
 */
package travelers.server.animal.entity.pathingsystem.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.TravelersPathFinder;
import travelers.server.animal.entity.pathingsystem.node.TravelersSwimNodeEvaluator;

public class TravelersAquaticNavigation extends TravelersPathNavigation
{

    /**
     * Given to the swim evaluator, and read by canUpdatePath to allow steering outside liquid.
     */
    private final boolean allowBreaching;

    private final SmartAnimalBase base;
    private int curNodeIndex = -1;
    private int nodeStuckTime = 0;
    public TravelersAquaticNavigation(SmartAnimalBase mob, Level level, boolean allowBreaching)
    {
        super(mob, level);
        this.base = mob;
        this.allowBreaching = allowBreaching;
    }

    @Override
    protected void followThePath() {
        if (path == null) {
            return;
        }
        Vec3 mobPos = this.getTempMobPos();
        if (this.shouldTargetNextNodeInDirection(this.path, base, mobPos)) {
            this.path.advance();
        }

        this.doStuckDetection(mobPos);
        if (this.isStuck()) {
            // A stuck swimmer gets a fresh path, while the amphibious navigation stops instead.
            this.recomputePath();
        }

    }

    private void checkStuckOnNode() {
        if (path == null) {
            return;
        }
        // check if the mob is stuck on the same node
        int reachedNodeIndex = this.path.getNextNodeIndex() - 1;
        // Index 0 is skipped, so only nodes after the first are timed; more than 50 checks on one
        // node recompute the path.
        if (reachedNodeIndex > 0) {
            if (reachedNodeIndex > path.getNodeCount()) {
                return;
            }
            if (curNodeIndex == reachedNodeIndex) {
                nodeStuckTime++;
                if (nodeStuckTime > 50) {
                    recomputePath();
                }
            } else {
                nodeStuckTime = 0;
                curNodeIndex = reachedNodeIndex;
            }
        }
    }

    /**
     * Ignores mobPos and measures from mob.position(), the feet. Horizontal distance must be under
     * max(0.75, half the width) and vertical under max(0.75, full height); a mob 2.0 wide and 1.0
     * tall needs to be within 1.0 on both.
     */
    public boolean shouldTargetNextNodeInDirection(TravelersPath path, SmartAnimalBase mob, Vec3 mobPos) {
        if (path == null) {
            return false;
        }
        int nextNodeIndex = path.getNextNodeIndex();
        // A next index at or beyond the node count means the path is exhausted.
        if (nextNodeIndex >= path.getNodeCount()) {
            return false;
        }
        // atCenterOf adds 0.5 on every axis, so a node at (10, 60, 4) is tested at (10.5, 60.5,
        // 4.5).
        Vec3 nodeCenter = Vec3.atCenterOf(path.getNodePos(nextNodeIndex));
        return nodeCenter.closerThan(mob.position(), Math.max(0.75, mob.getBbWidth() / 2f), Math.max(0.75f, mob.getBbHeight()));
    }

    @Override
    protected boolean canUpdatePath() {
        // Out of liquid, the path is followed only when breaching is allowed.
        return this.allowBreaching || this.mob.isInLiquid();
    }

    @Override
    protected double getGroundY(Vec3 pos) {
        return pos.y;
    }

    @Override
    protected Vec3 getTempMobPos() {
        return new Vec3(this.mob.getX(), this.mob.getY(0.5), this.mob.getZ());
    }

    @Override
    protected boolean canMoveDirectly(@NotNull Vec3 from, @NotNull Vec3 to) {
        return isClearForMovementBetween(mob, from, to, false);
    }

    @Override
    public boolean isStableDestination(BlockPos blockPos) {
        // Water or air is accepted, and any block that renders as a full opaque cube is refused.
        return !this.level.getBlockState(blockPos).isSolidRender(this.level, blockPos);
    }

    @Override
    public void setCanFloat(boolean canFloat) {
    }

    @Override
    protected @NotNull TravelersPathFinder createPathFinder() {
        // Unlike the amphibious setup, no door or float flags are set on this evaluator.
        this.nodeEvaluator = new TravelersSwimNodeEvaluator(allowBreaching);
        return new TravelersPathFinder(this.nodeEvaluator);
    }
}
