/*
 * Runs an A* search from the mob's start node toward one or more target blocks, with the node
 * evaluator supplying the start, target and neighbour nodes. Both entry points reset the open set,
 * target list and reached set, prepare the evaluator, search, and release the evaluator with
 * done(). The async version does all of this while holding a lock on this instance, because the
 * search state lives in fields. The search stops once a node comes within accuracy of any target,
 * or after 512 pops. It returns the shortest reached path, or else the path ending closest to a
 * target.
 */
package travelers.server.animal.entity.pathingsystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.PathNavigationRegion;

import org.jetbrains.annotations.Nullable;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.node.TravelersNodeEvaluator;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersBinaryHeap;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersTarget;

public class TravelersPathFinder {
    /**
     * Scratch buffer the evaluator fills for each expanded node; its contents are valid only until
     * the next getNeighbors call.
     */
    private final TravelersNode[] neighbors = new TravelersNode[64];
    private final int maxVisitedNodes;
    private final TravelersNodeEvaluator nodeEvaluator;
    private final TravelersBinaryHeap openSet = new TravelersBinaryHeap();

    private final List<TravelersTarget> targetList = new ArrayList<>();
    private final Set<TravelersTarget> reached = new HashSet<>();

    public TravelersPathFinder(TravelersNodeEvaluator nodeEvaluator) {
        this.nodeEvaluator = nodeEvaluator;
        this.maxVisitedNodes = 512;
    }

    /**
     * Runs on the default async executor of CompletableFuture. The future completes with null when
     * the evaluator yields no start node.
     */
    public CompletableFuture<TravelersPath> findPathAsync(PathNavigationRegion region, SmartAnimalBase mob, Set<BlockPos> targets, float maxRange, int accuracy, float depthMul) {
        return CompletableFuture.supplyAsync(() -> {
            synchronized (this) {
                this.openSet.clear();
                this.reached.clear();
                this.targetList.clear();

                this.nodeEvaluator.prepare(region, mob);
                TravelersNode start = this.nodeEvaluator.getStart();
                if (start == null) {
                    this.nodeEvaluator.done();
                    return null;
                }

                for (BlockPos pos : targets) {
                    TravelersTarget target = this.nodeEvaluator.getTarget(pos.getX(), pos.getY(), pos.getZ());
                    target.setTargetPos(pos);
                    this.targetList.add(target);
                }

                TravelersPath path = this.findPath(start, maxRange, accuracy, depthMul);
                this.nodeEvaluator.done();
                return path;
            }
        });
    }

    /**
     * Takes no lock, so it must not overlap a running findPathAsync call on the same finder.
     */
    public TravelersPath findPath(PathNavigationRegion region, SmartAnimalBase mob, Set<BlockPos> targets, float maxRange, int accuracy, float depthMul) {
        this.openSet.clear();
        this.reached.clear();
        this.targetList.clear();

        this.nodeEvaluator.prepare(region, mob);
        TravelersNode start = this.nodeEvaluator.getStart();
        if (start == null) {
            this.nodeEvaluator.done();
            return null;
        }

        for (BlockPos pos : targets) {
            TravelersTarget target = this.nodeEvaluator.getTarget(pos.getX(), pos.getY(), pos.getZ());
            target.setTargetPos(pos);
            this.targetList.add(target);
        }

        TravelersPath path = this.findPath(start, maxRange, accuracy, depthMul);
        this.nodeEvaluator.done();
        return path;
    }

    @Nullable
    private TravelersPath findPath(TravelersNode start, float maxRange, int accuracy, float depthMul) {
        // The start node gets zero cost and an unweighted heuristic. Neighbours get the heuristic
        // times 1.5, which favours nodes nearer a target over cheaper ones.
        start.g = 0.0F;
        start.walkedDistance = 0.0F;
        start.h = this.getBestH(start);
        start.f = start.h;
        start.cameFrom = null;
        this.openSet.insert(start);

        int visitLimit = this.maxVisitedNodes;
        int visits = 0;

        // visits++ counts pops, so at most 512 nodes are expanded even if open nodes remain.
        while (!this.openSet.isEmpty() && visits++ < visitLimit) {
            TravelersNode current = this.openSet.pop();
            current.closed = true;

            // Every target within accuracy of the popped node is marked. With whole-block
            // coordinates, accuracy 2 accepts a Manhattan distance of 0 or 1.
            for (TravelersTarget target : this.targetList) {
                if (current.distanceManhattan(target) < accuracy) {
                    target.setReached(true);
                    this.reached.add(target);
                }
            }

            if (!this.reached.isEmpty()) break;

            // Nodes at or beyond maxRange from the start are still closed but are not expanded.
            float distFromStart = current.distanceTo(start);
            if (distFromStart >= maxRange) continue;

            int count = this.nodeEvaluator.getNeighbors(this.neighbors, current);
            for (int i = 0; i < count; i++) {
                TravelersNode neighbor = this.neighbors[i];
                float stepCost = current.distanceTo(neighbor);
                // The route cost through current adds the step length and the neighbour's cost
                // malus.
                float totalG = current.g + stepCost + neighbor.costMalus;

                // Skips neighbours whose walked distance is already at maxRange, and open
                // neighbours that the new route does not improve by more than 1e-6.
                if (neighbor.walkedDistance >= maxRange ||
                        (neighbor.inOpenSet() && totalG >= neighbor.g - 1e-6F)) {
                    continue;
                }

                neighbor.walkedDistance = current.walkedDistance + stepCost;
                neighbor.cameFrom = current;
                neighbor.g = totalG;
                neighbor.h = this.getBestH(neighbor) * 1.5F;
                neighbor.f = neighbor.g + neighbor.h;

                // An open neighbour is moved in the heap to match its new f; any other neighbour
                // is inserted.
                if (neighbor.inOpenSet()) {
                    this.openSet.changeCost(neighbor, neighbor.f);
                } else {
                    this.openSet.insert(neighbor);
                }
            }
        }

        return this.reached.isEmpty() ? this.getClosestUnreachedPath() : this.getBestReachedPath();
    }

    /**
     * Returns the smallest distance to any target and lets each target compare this node with its
     * best so far. Those best nodes are the ends of the returned paths.
     */
    private float getBestH(TravelersNode node) {
        float best = Float.MAX_VALUE;

        for (TravelersTarget target : this.targetList) {
            float dist = node.distanceTo(target);
            target.updateBest(dist, node);
            if (dist < best) best = dist;
        }

        return best;
    }

    /**
     * Picks the path whose last node has the smallest Manhattan distance to its target, breaking
     * ties by fewer nodes. The path is marked as not reaching.
     */
    private TravelersPath getClosestUnreachedPath() {
        TravelersPath best = null;
        int bestCount = Integer.MAX_VALUE;
        double bestDist = Double.MAX_VALUE;

        for (TravelersTarget target : this.targetList) {
            TravelersPath path = this.reconstructPath(target.getBestNode(), target.getTargetPos(), false);
            int count = path.getNodeCount();
            double dist = path.getDistToTarget();

            if (dist < bestDist || (dist == bestDist && count < bestCount)) {
                best = path;
                bestDist = dist;
                bestCount = count;
            }
        }

        return best;
    }

    /**
     * Returns the path with the fewest nodes among reached targets, each ending at that target's
     * best recorded node. On ties, the first target iterated from the hash set wins.
     */
    private TravelersPath getBestReachedPath() {
        TravelersPath best = null;
        int bestCount = Integer.MAX_VALUE;

        for (TravelersTarget target : this.reached) {
            TravelersPath path = this.reconstructPath(target.getBestNode(), target.getTargetPos(), true);
            int count = path.getNodeCount();

            if (count < bestCount) {
                best = path;
                bestCount = count;
            }
        }

        return best;
    }

    /**
     * Follows cameFrom links back to the start and reverses them, so index 0 is the start node.
     */
    private TravelersPath reconstructPath(TravelersNode end, BlockPos target, boolean reachesTarget) {
        List<TravelersNode> nodes = new ArrayList<>();
        TravelersNode node = end;

        while (node != null) {
            nodes.add(node);
            node = node.cameFrom;
        }

        Collections.reverse(nodes);
        return new TravelersPath(nodes, target, reachesTarget);
    }
}
