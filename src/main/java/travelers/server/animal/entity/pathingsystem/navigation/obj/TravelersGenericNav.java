package travelers.server.animal.entity.pathingsystem.navigation.obj;

import net.minecraft.world.phys.Vec3;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.TravelersPath;

public class TravelersGenericNav
{
    /**
     * Checks whether the mob is close enough to the path's next node to move on to the one after it.
     * @param currentPath the current, in progress path being tested
     * @param mob the mob calling the pathing
     * @param vec a direction vector; not used by this check
     */
    public static boolean shouldTargetNextNodeInDirection(TravelersPath currentPath, SmartAnimalBase mob, Vec3 vec)
    {
        if(currentPath == null)
        {
            return false;
        }

        int nextIndex = currentPath.getNextNodeIndex();

        // A next index at or past the node count means the path is already finished, so there is
        // nothing to advance to.
        if(nextIndex >= currentPath.getNodeCount())
        {
            return false;
        }

        Vec3 nodeCenter = Vec3.atCenterOf(currentPath.getNodePos(nextIndex));
        Vec3 mobPos = mob.position();

        // The node counts as reached once the mob is within these horizontal and vertical
        // tolerances. Each has a floor so small mobs still advance: width 0.4 gives 0.5 rather
        // than 0.2, and width 2.0 gives 1.0.
        return nodeCenter.closerThan(mobPos, Math.max(0.5F, mob.getBbWidth() / 2.0F), Math.max(0.75F, mob.getBbHeight()));
    }
}
