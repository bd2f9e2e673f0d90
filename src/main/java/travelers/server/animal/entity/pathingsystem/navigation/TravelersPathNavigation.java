package travelers.server.animal.entity.pathingsystem.navigation;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import travelers.TravelersConstants;
import travelers.TravelersDebug;
import travelers.TravelersMain;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.TravelersPathFinder;
import travelers.server.animal.entity.pathingsystem.node.TravelersNodeEvaluator;
import travelers.server.animal.entity.pathingsystem.node.TravelersWalkNodeEvaluator;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;
import travelers.server.packet.obj.TravelersPathFindingDebug;
import travelers.util.helper.TravelersPacketDistributor;

/**
 * Base of the travelers navigations. Searches run off the server thread: moveTo starts one and
 * the result is adopted on the server thread by the next tick (or isDone) after it finishes.
 */
public abstract class TravelersPathNavigation
{
    protected final SmartAnimalBase mob;
    protected final Level level;
    @Nullable
    protected TravelersPath path;
    protected TravelersNodeEvaluator nodeEvaluator;
    protected int tick;
    protected boolean hasDelayedRecomputation;
    protected boolean isLookingForPath;
    protected float maxDistanceToWaypoint = 0.5F;
    protected double speedModifier;
    private TravelersPathFinder pathFinder;
    @Nullable
    private CompletableFuture<TravelersPath> pendingPath;
    @Nullable
    private BlockPos targetPos;
    private int reachRange;
    private int lastRecompute = -100;
    private int lastStuckCheck;
    private Vec3 lastStuckCheckPos = Vec3.ZERO;
    private boolean stuck;

    public TravelersPathNavigation(SmartAnimalBase mob, Level level)
    {
        this.mob = mob;
        this.level = level;
    }

    protected abstract TravelersPathFinder createPathFinder();

    protected abstract boolean canUpdatePath();

    protected abstract Vec3 getTempMobPos();

    protected abstract void followThePath();

    protected abstract boolean canMoveDirectly(Vec3 from, Vec3 to);

    /**
     * Made on first use, since subclasses set the fields createPathFinder reads after super(...).
     * Call it before the ground navigation's door and fence setters, which need the evaluator.
     */
    public TravelersPathFinder getPathFinder()
    {
        if (this.pathFinder == null)
        {
            this.pathFinder = this.createPathFinder();
        }
        return this.pathFinder;
    }

    public void tick()
    {
        ++this.tick;
        if (this.hasDelayedRecomputation)
        {
            this.recomputePath();
        }
        if (this.isDone() || this.isLookingForPath) return;

        if (this.canUpdatePath())
        {
            this.followThePath();
        }
        else if (this.path != null && !this.path.isDone())
        {
            // Off the ground a node touched in passing still counts.
            Vec3 next = this.path.getNextEntityPos(this.mob);
            if (next.distanceToSqr(this.getTempMobPos()) <= this.maxDistanceToWaypoint * this.maxDistanceToWaypoint)
            {
                this.path.advance();
            }
        }
        sendPathFinding(this.level, this.mob, this.path, this.maxDistanceToWaypoint);

        // followThePath may have stopped the path or started a new search.
        if (this.isDone() || this.isLookingForPath) return;
        if (this.mob.getMoveController() != null)
        {
            Vec3 target = this.path.getNextEntityPos(this.mob);
            this.mob.getMoveController().setWantedPosition(target.x, this.getGroundY(target), target.z, this.speedModifier);
        }
    }

    public boolean moveTo(double x, double y, double z, double speed)
    {
        return this.startSearch(this.createPath(BlockPos.containing(x, y, z), 1), speed);
    }

    public boolean moveTo(Entity entity, double speed)
    {
        return this.startSearch(this.createPath(entity, 1), speed);
    }

    /**
     * Follows the given path from its next node. A null or empty path stops the navigation.
     */
    public boolean moveTo(@Nullable TravelersPath newPath, double speed)
    {
        if (newPath == null || newPath.getNodeCount() == 0)
        {
            this.path = null;
            return false;
        }
        this.path = newPath;
        this.speedModifier = speed;
        this.trimPath();
        this.stuck = false;
        this.lastStuckCheck = this.tick;
        this.lastStuckCheckPos = this.getTempMobPos();
        return true;
    }

    private boolean startSearch(@Nullable CompletableFuture<TravelersPath> search, double speed)
    {
        if (search == null)
        {
            return false;
        }
        this.speedModifier = speed;
        this.pendingPath = search;
        this.isLookingForPath = true;
        return true;
    }

    /**
     * Takes a finished search's path on the calling (server) thread.
     */
    private void adoptFinishedSearch()
    {
        CompletableFuture<TravelersPath> search = this.pendingPath;
        if (search == null || !search.isDone())
        {
            return;
        }
        this.pendingPath = null;
        this.isLookingForPath = false;
        TravelersPath found = null;
        try
        {
            found = search.join();
        }
        catch (RuntimeException e)
        {
            TravelersConstants.LOGGER.error("Path search failed for {}", this.mob, e);
        }
        this.moveTo(found, this.speedModifier);
    }

    /**
     * Starts a search; the future completes with null when there is no start node. The search
     * region spans the mob and the target with room for detours.
     */
    public CompletableFuture<TravelersPath> createPath(BlockPos pos, int accuracy)
    {
        this.targetPos = pos;
        this.reachRange = accuracy;
        BlockPos from = this.mob.blockPosition();
        float range = Math.min(128.0F, (float) Math.sqrt(from.distSqr(pos)) + 16.0F);
        int margin = (int) range + 8;
        PathNavigationRegion region = new PathNavigationRegion(this.level,
                new BlockPos(Math.min(from.getX(), pos.getX()) - margin, Math.min(from.getY(), pos.getY()) - margin, Math.min(from.getZ(), pos.getZ()) - margin),
                new BlockPos(Math.max(from.getX(), pos.getX()) + margin, Math.max(from.getY(), pos.getY()) + margin, Math.max(from.getZ(), pos.getZ()) + margin));
        // Made here on the server thread; the search only reads it.
        TravelersMain.getCache(this.level);
        return this.getPathFinder().findPathAsync(region, this.mob, Set.of(pos), range, accuracy, 1.0F);
    }

    public CompletableFuture<TravelersPath> createPath(Entity entity, int accuracy)
    {
        return this.createPath(entity.blockPosition(), accuracy);
    }

    /**
     * Searches again for the last target, at most once a second; a sooner call is delayed.
     */
    public void recomputePath()
    {
        if (this.targetPos == null)
        {
            this.hasDelayedRecomputation = false;
            return;
        }
        if (this.tick - this.lastRecompute < 20)
        {
            this.hasDelayedRecomputation = true;
            return;
        }
        this.hasDelayedRecomputation = false;
        this.lastRecompute = this.tick;
        this.startSearch(this.createPath(this.targetPos, this.reachRange), this.speedModifier);
    }

    /**
     * A light-avoiding mob's path ends before its first lit node, unless it starts in light.
     */
    protected void trimPath()
    {
        if (this.path.getNode(0).type == TravelersPathType.LIGHT)
        {
            return;
        }
        for (int i = 1; i < this.path.getNodeCount(); i++)
        {
            if (this.path.getNode(i).type == TravelersPathType.LIGHT)
            {
                this.path.truncateNodes(i);
                return;
            }
        }
    }

    /**
     * The mob counts as stuck when it moved under half a block in the last three seconds.
     */
    protected void doStuckDetection(Vec3 pos)
    {
        if (this.tick - this.lastStuckCheck >= 60)
        {
            this.stuck = pos.distanceToSqr(this.lastStuckCheckPos) < 0.25;
            this.lastStuckCheck = this.tick;
            this.lastStuckCheckPos = pos;
        }
    }

    public boolean isStuck()
    {
        return this.stuck;
    }

    /**
     * The top of the collision shape under pos, where a walker's feet go: a slab gives half a
     * block less, a fence half a block more. Over a block without collision (air, water) pos.y.
     */
    protected double getGroundY(Vec3 pos)
    {
        double floor = TravelersWalkNodeEvaluator.getFloorLevel(this.level, BlockPos.containing(pos.x, pos.y, pos.z));
        return floor > pos.y - 1.0 ? floor : pos.y;
    }

    public boolean isStableDestination(BlockPos pos)
    {
        BlockPos below = pos.below();
        return this.level.getBlockState(below).isSolidRender(this.level, below);
    }

    public void setCanFloat(boolean canFloat)
    {
        this.getPathFinder();
        this.nodeEvaluator.setCanFloat(canFloat);
    }

    public boolean canFloat()
    {
        this.getPathFinder();
        return this.nodeEvaluator.isCanFloat();
    }

    /**
     * Drops the path and any search, and lets go of the move control.
     */
    public void stop()
    {
        this.path = null;
        this.pendingPath = null;
        this.isLookingForPath = false;
        this.hasDelayedRecomputation = false;
        this.stuck = false;
        if (this.mob.getMoveController() != null)
        {
            this.mob.getMoveController().stop();
        }
    }

    public boolean isDone()
    {
        this.adoptFinishedSearch();
        return this.path == null || this.path.isDone();
    }

    /**
     * True while following a path or searching for one.
     */
    public boolean isInProgress()
    {
        return !this.isDone() || this.isLookingForPath;
    }

    @Nullable
    public TravelersPath getPath()
    {
        return this.path;
    }

    /**
     * A ray from one point to the other, raised to mid-body, meets no block collision. Unless
     * swimming is allowed, fluid blocks it as well.
     */
    protected static boolean isClearForMovementBetween(Mob mob, Vec3 from, Vec3 to, boolean allowSwimming)
    {
        Vec3 start = new Vec3(from.x, from.y + mob.getBbHeight() * 0.5, from.z);
        Vec3 end = new Vec3(to.x, to.y + mob.getBbHeight() * 0.5, to.z);
        ClipContext.Fluid fluid = allowSwimming ? ClipContext.Fluid.NONE : ClipContext.Fluid.ANY;
        return mob.level().clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, fluid, mob)).getType() == HitResult.Type.MISS;
    }

    /**
     * Shows the path to players tracking the mob while debugging and path debugging are on.
     */
    protected void sendPathFinding(Level level, SmartAnimalBase mob, @Nullable TravelersPath path, float maxDistanceToWaypoint)
    {
        if (path == null || level.isClientSide() || !TravelersMain.isDebugging() || !TravelersDebug.debugPath)
        {
            return;
        }
        TravelersPacketDistributor.sendToPlayersTrackingEntity(mob, new TravelersPathFindingDebug(mob.getId(), path, maxDistanceToWaypoint));
    }
}
