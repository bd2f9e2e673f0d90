package travelers.server.animal.entity.pathingsystem.node;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.PathNavigationRegion;

import org.jetbrains.annotations.Nullable;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathfindingContext;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersTarget;

/**
 * For water mobs: moves in 3-D through water only, along the six faces and the four flat
 * diagonals. With breaching, the air cell right above a water cell may be entered too.
 */
public class TravelersSwimNodeEvaluator extends TravelersNodeEvaluator
{
    private final boolean allowBreaching;
    /**
     * Box types per cell for the current search; cleared in prepare.
     */
    private final Long2ObjectMap<TravelersPathType> typeCache = new Long2ObjectOpenHashMap<>();

    public TravelersSwimNodeEvaluator(boolean allowBreaching)
    {
        this.allowBreaching = allowBreaching;
    }

    @Override
    public void prepare(PathNavigationRegion level, SmartAnimalBase mob)
    {
        super.prepare(level, mob);
        this.typeCache.clear();
    }

    /**
     * The cell holding the middle of the mob's body.
     */
    @Override
    public TravelersNode getStart()
    {
        BlockPos pos = BlockPos.containing(this.mob.getX(), this.mob.getY(0.5), this.mob.getZ());
        TravelersNode node = this.getNode(pos);
        node.type = this.getBoxType(node.x, node.y, node.z);
        node.costMalus = this.malus(node.type);
        return node;
    }

    @Override
    public TravelersTarget getTarget(double x, double y, double z)
    {
        return this.getTargetNodeAt(x, y, z);
    }

    @Override
    public int getNeighbors(TravelersNode[] outputArray, TravelersNode node)
    {
        int count = 0;
        TravelersNode[] flat = new TravelersNode[4];
        for (Direction direction : Direction.values())
        {
            TravelersNode next = this.findAcceptedNode(node.x + direction.getStepX(), node.y + direction.getStepY(), node.z + direction.getStepZ());
            if (direction.getAxis().isHorizontal())
            {
                flat[direction.get2DDataValue()] = next;
            }
            if (next != null && !next.closed)
            {
                outputArray[count++] = next;
            }
        }
        // A diagonal needs both cells it cuts between, so the mob never clips a corner.
        for (int i = 0; i < 4; i++)
        {
            TravelersNode a = flat[i];
            TravelersNode b = flat[(i + 1) % 4];
            if (a != null && b != null)
            {
                TravelersNode diagonal = this.findAcceptedNode(a.x + b.x - node.x, node.y, a.z + b.z - node.z);
                if (diagonal != null && !diagonal.closed)
                {
                    outputArray[count++] = diagonal;
                }
            }
        }
        return count;
    }

    @Nullable
    private TravelersNode findAcceptedNode(int x, int y, int z)
    {
        TravelersPathType type = this.getBoxType(x, y, z);
        float malus = this.malus(type);
        if (malus < 0.0F)
        {
            return null;
        }
        TravelersNode node = this.getNode(x, y, z);
        node.type = type;
        node.costMalus = Math.max(node.costMalus, malus);
        return node;
    }

    /**
     * Water is a swimmer's open space and costs nothing; other types cost the mob's malus.
     */
    private float malus(TravelersPathType type)
    {
        return type == TravelersPathType.WATER ? 0.0F : this.mob.getPathfindingMalus(type);
    }

    private TravelersPathType getBoxType(int x, int y, int z)
    {
        return this.typeCache.computeIfAbsent(BlockPos.asLong(x, y, z), key -> this.getPathTypeOfMob(this.context, x, y, z, this.mob));
    }

    /**
     * The box is centred on the cell across and grows up from it. Any cell the mob cannot enter
     * decides; otherwise BREACH if the box sticks out of the water, else WATER.
     */
    @Override
    public TravelersPathType getPathTypeOfMob(TravelersPathfindingContext context, int x, int y, int z, SmartAnimalBase mob)
    {
        TravelersPathType result = TravelersPathType.WATER;
        int minX = x - (this.entityWidth - 1) / 2;
        int minZ = z - (this.entityDepth - 1) / 2;
        for (int xi = minX; xi < minX + this.entityWidth; xi++)
        {
            for (int yi = y; yi < y + this.entityHeight; yi++)
            {
                for (int zi = minZ; zi < minZ + this.entityDepth; zi++)
                {
                    TravelersPathType type = this.getPathType(context, xi, yi, zi);
                    if (type != TravelersPathType.WATER && mob.getPathfindingMalus(type) < 0.0F)
                    {
                        return type;
                    }
                    if (type == TravelersPathType.BREACH)
                    {
                        result = type;
                    }
                }
            }
        }
        return result;
    }

    /**
     * One cell: WATER, BREACH for air right above water when breaching is allowed, else BLOCKED.
     */
    @Override
    public TravelersPathType getPathType(TravelersPathfindingContext context, int x, int y, int z)
    {
        TravelersPathType type = context.getPathTypeFromState(x, y, z);
        if (type == TravelersPathType.WATER)
        {
            return type;
        }
        if (this.allowBreaching && type == TravelersPathType.OPEN && context.getPathTypeFromState(x, y - 1, z) == TravelersPathType.WATER)
        {
            return TravelersPathType.BREACH;
        }
        return TravelersPathType.BLOCKED;
    }
}
