/*
 * Steers an amphibious SmartAnimalBase along paths built by a TravelersAmphibiousNodeEvaluator
 * that is set to pass doors and float. On each followThePath call, the mob moves on to the next
 * node once the shared TravelersGenericNav test reports it reached. The inherited stuck detection
 * then runs, and navigation stops when it fires. Position is sampled at the mob's mid-height and
 * ground Y is the sample's own height, so land and water are handled alike.
 */
package travelers.server.animal.entity.pathingsystem.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.TravelersPathFinder;
import travelers.server.animal.entity.pathingsystem.navigation.obj.TravelersGenericNav;
import travelers.server.animal.entity.pathingsystem.node.TravelersAmphibiousNodeEvaluator;

public class TravelersAmphibiousNavigation extends TravelersPathNavigation
{
    /**
     * Only read in createPathFinder, where it configures the node evaluator.
     */
    private final boolean shallow;

    private final SmartAnimalBase base;
    /**
     * -1 means no reached node has been recorded yet; nodeStuckTime counts consecutive checks on
     * the same node.
     */
    private int curNodeIndex = -1;
    private int nodeStuckTime = 0;
    
    public TravelersAmphibiousNavigation(SmartAnimalBase mob, Level level, boolean shallow)
    {
        super(mob, level);
        this.shallow = shallow;
        this.base = mob;
    }

    @Override
    protected void followThePath()
    {
        if (path == null) {
            return;
        }
        Vec3 mobPos = this.getTempMobPos();
        if (TravelersGenericNav.shouldTargetNextNodeInDirection(this.path, base, mobPos)) {
            this.path.advance();
        }

        this.doStuckDetection(mobPos);
        if (this.isStuck()) {
            // A stuck mob loses its path here instead of getting a recomputed one.
            this.stop();
        }

    }

    @Override
    protected boolean canUpdatePath() {
        return true;
    }


    @Override
    protected Vec3 getTempMobPos() {
        return new Vec3(this.mob.getX(), this.mob.getY(0.5), this.mob.getZ());
    }


    @Override
    protected double getGroundY(Vec3 pos) {
        // Returns the sampled height unchanged, with no snapping down to the block below.
        return pos.y;
    }

    @Override
    public boolean isStableDestination(BlockPos blockPos) {
        // Any non-air block underneath counts, so a target above water is as stable as one above
        // stone.
        return !this.level.getBlockState(blockPos.below()).isAir();
    }

    @Override
    public void setCanFloat(boolean canFloat) {
    }

    private void checkStuckOnNode() {
        if (path == null) {
            return;
        }
        // check if the mob is stuck on the same node
        int reachedNodeIndex = this.path.getNextNodeIndex() - 1;
        // The reached index must exceed 0, so time spent on the first node is never counted; a
        // count above 50 triggers a recompute.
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

    @Override
    protected TravelersPathFinder createPathFinder() {
        // Door passing and floating are enabled so paths can run through doorways and across water
        // surfaces.
        this.nodeEvaluator = new TravelersAmphibiousNodeEvaluator(this.shallow);
        this.nodeEvaluator.setCanPassDoors(true);
        this.nodeEvaluator.setCanFloat(true);
        return new TravelersPathFinder(this.nodeEvaluator);
    }

    @Override
    protected boolean canMoveDirectly(@NotNull Vec3 from, @NotNull Vec3 to) {
        // Passes true as the last flag, where the other navigations in this package pass false.
        return isClearForMovementBetween(mob, from, to, true);
    }
}
