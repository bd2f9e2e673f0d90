package travelers.server.animal.entity.pathingsystem.node;

import org.jetbrains.annotations.Nullable;

import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;

/**
 * The walk evaluator for mobs at home on land and in water: water neither sinks the path nor
 * costs extra, and a node in water may also go straight up or down through water. With shallow,
 * deep water (more water above or below the node) costs a little, so shallow water is preferred.
 */
public class TravelersAmphibiousNodeEvaluator extends TravelersWalkNodeEvaluator
{
    private static final float DEEP_WATER_MALUS = 2.0F;
    private final boolean shallow;

    public TravelersAmphibiousNodeEvaluator(boolean shallow)
    {
        this.shallow = shallow;
    }

    @Override
    protected boolean isAmphibious()
    {
        return true;
    }

    @Override
    public int getNeighbors(TravelersNode[] outputArray, TravelersNode node)
    {
        int count = super.getNeighbors(outputArray, node);
        if (node.type == TravelersPathType.WATER)
        {
            for (int dy = -1; dy <= 1; dy += 2)
            {
                TravelersNode vertical = this.findWaterNode(node.x, node.y + dy, node.z);
                if (vertical != null)
                {
                    outputArray[count++] = vertical;
                }
            }
        }
        for (int i = 0; i < count; i++)
        {
            TravelersNode next = outputArray[i];
            if (next.type == TravelersPathType.WATER || next.type == TravelersPathType.WATER_BORDER)
            {
                next.costMalus = this.waterMalus(next);
            }
        }
        return count;
    }

    @Nullable
    private TravelersNode findWaterNode(int x, int y, int z)
    {
        TravelersPathType type = this.getPathType(x, y, z);
        if (type != TravelersPathType.WATER || this.mob.getPathfindingMalus(type) < 0.0F || !this.isSpaceValidForStanding(x, y, z))
        {
            return null;
        }
        TravelersNode node = this.getNode(x, y, z);
        node.type = type;
        return node.closed ? null : node;
    }

    private float waterMalus(TravelersNode node)
    {
        if (!this.shallow || node.type != TravelersPathType.WATER)
        {
            return 0.0F;
        }
        boolean deep = this.getPathType(node.x, node.y - 1, node.z) == TravelersPathType.WATER
                || this.getPathType(node.x, node.y + 1, node.z) == TravelersPathType.WATER;
        return deep ? DEEP_WATER_MALUS : 0.0F;
    }
}
