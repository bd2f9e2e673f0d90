/*
 * Drives a flying SmartAnimalBase with its own tick loop. A delayed recompute runs first. The path
 * is then followed, or advanced by distance alone when updates are not allowed. After the path is
 * passed to sendPathFinding, the next waypoint goes to the move controller, or navigation stops
 * once the last node is reached. followThePath advances within a tight box around the node. While
 * the mob is not advancing it counts checks on the current node, and recomputes after more than 50
 * of them or when the inherited stuck detection fires.
 */
package travelers.server.animal.entity.pathingsystem.navigation;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.TravelersPathFinder;
import travelers.server.animal.entity.pathingsystem.node.TravelersFlyNodeEvaluator;

public class TravelersFlyingNavigation extends TravelersPathNavigation
{
    private final SmartAnimalBase base;
    private int curNodeIndex = -1;
    private int nodeStuckTime = 0;
    public TravelersFlyingNavigation(SmartAnimalBase mob, Level level)
    {
        super(mob, level);
        this.base = mob;
    }

    @Override
    protected boolean canUpdatePath() {
        // Parsed as (canFloat && in liquid) || not a passenger: an unmounted flyer always updates,
        // a mounted one only when floating in liquid.
        return this.canFloat() && this.mob.isInLiquid() || !this.mob.isPassenger();
    }

    @Override
    protected Vec3 getTempMobPos() {
        // Uses the feet position, unlike the mid-height sample of the water navigations.
        return this.mob.position();
    }
    
    @Override
    public void tick() {
        // The tick counter rises even on ticks that then return early.
        ++this.tick;
        if (this.hasDelayedRecomputation)
        {
            this.recomputePath();
        }

        // Does nothing more once the path is done or a path search is still pending.
        if (this.isDone() || this.isLookingForPath) return;

        if (this.canUpdatePath())
        {
            this.followThePath();
        }
        else if (this.path != null && !this.path.isDone())
        {
            Vec3 mobPos = this.getTempMobPos();
            Vec3 nextPos = this.path.getNextEntityPos(this.mob);
            // maxDistanceToWaypoint is compared here with the squared distance, but with the plain
            // distance by closerThan below.
            if (nextPos.distanceToSqr(mobPos) <= this.maxDistanceToWaypoint)
            {
                path.advance();
            }
        }

        sendPathFinding(this.level, this.mob, this.path, this.maxDistanceToWaypoint);

        // Checked again because followThePath may have stopped navigation or finished the path.
        if (this.isDone() || this.isLookingForPath) return;

        if (this.path == null) {
            return;
        }
        var target = this.path.getNextEntityPos(this.mob);
        // Close to the waypoint, the mob stops only if the path is done; otherwise it keeps
        // receiving the target each tick.
        if (this.mob.position().closerThan(target, maxDistanceToWaypoint)) {
            if (this.path.isDone()) {
                this.stop();
            }
        } else {
            this.mob.getMoveController().setWantedPosition(target.x, target.y, target.z, this.speedModifier);
        }

    }

    @Override
    protected void followThePath() {
        if (path == null) {
            return;
        }
        Vec3 mobPos = this.getTempMobPos();
        if (this.shouldTargetNextNodeInDirection(this.path, base, mobPos)) {
            this.path.advance();
        } else {
            // Time on a node is counted only on calls that did not advance.
            this.checkStuckOnNode();
        }

        this.doStuckDetection(mobPos);
        if (this.isStuck()) {
            this.recomputePath();
        }

        if (path != null && this.path.isDone()) {
            this.stop();
        }

    }

    private void checkStuckOnNode() {
        if (path == null) {
            return;
        }
        // check if the mob is stuck on the same node
        int reachedNodeIndex = this.path.getNextNodeIndex() - 1;
        // Index 0 counts here, unlike the water navigations; with next index 3, node 2 is timed
        // and recomputed after more than 50 checks.
        if (reachedNodeIndex >= 0  && reachedNodeIndex < path.getNodeCount()) {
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

    public boolean shouldTargetNextNodeInDirection(TravelersPath path, SmartAnimalBase mob, Vec3 mobPos) {
        if (path == null) {
            return false;
        }
        int nextNodeIndex = path.getNextNodeIndex();
        if (nextNodeIndex >= path.getNodeCount()) {
            return false;
        }
        Vec3 nodeCenter = Vec3.atCenterOf(path.getNodePos(nextNodeIndex));
        // Horizontal tolerance is min(0.5, width × 2), never above 0.5; a mob 0.6 wide and 0.9
        // tall needs under 0.5 across and under 1.8 vertically.
        return nodeCenter.closerThan(mob.position(), Math.min(0.5, mob.getBbWidth() * 2f), mob.getBbHeight() * 2f);
    }

    @Override
    protected boolean canMoveDirectly(@NotNull Vec3 from, @NotNull Vec3 to) {
        return isClearForMovementBetween(mob, from, to, false);
    }

    @Override
    protected @NotNull TravelersPathFinder createPathFinder() {
        this.nodeEvaluator = new TravelersFlyNodeEvaluator();
        return new TravelersPathFinder(this.nodeEvaluator);
    }
}
