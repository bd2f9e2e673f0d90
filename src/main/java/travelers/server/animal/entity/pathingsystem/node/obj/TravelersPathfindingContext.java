package travelers.server.animal.entity.pathingsystem.node.obj;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.CollisionGetter;
import net.minecraft.world.level.block.state.BlockState;

import travelers.TravelersMain;

/**
 * The world as one search sees it: a level view (a search's region or the mob's level), the
 * mob's level's path-type cache and where the mob stood when it was made.
 */
public class TravelersPathfindingContext
{
    private final CollisionGetter level;
    private final TravelersPathTypeCache cache;
    private final BlockPos mobPosition;
    private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

    public TravelersPathfindingContext(CollisionGetter level, Mob mob)
    {
        this.level = level;
        this.cache = TravelersMain.getCache(mob.level());
        this.mobPosition = mob.blockPosition();
    }

    public TravelersPathType getPathTypeFromState(int x, int y, int z)
    {
        return this.cache.getPathType(this.level, this.cursor.set(x, y, z));
    }

    public BlockState getBlockState(BlockPos pos)
    {
        return this.level.getBlockState(pos);
    }

    public CollisionGetter level()
    {
        return this.level;
    }

    public BlockPos mobPosition()
    {
        return this.mobPosition;
    }
}
