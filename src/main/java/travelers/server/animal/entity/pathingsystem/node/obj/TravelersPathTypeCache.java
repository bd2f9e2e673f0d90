package travelers.server.animal.entity.pathingsystem.node.obj;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

import travelers.server.animal.entity.pathingsystem.node.TravelersWalkNodeEvaluator;

/**
 * Per-level memo of the block classification. Each entry keeps the state it was made from and is
 * redone when the state at that position differs, so a changed block is never read stale.
 * Searches run off the server thread, hence the concurrent map.
 */
public class TravelersPathTypeCache
{
    private static final int MAX_ENTRIES = 1 << 16;
    private final Map<Long, Entry> types = new ConcurrentHashMap<>();

    public TravelersPathType getPathType(BlockGetter level, BlockPos pos)
    {
        BlockState state = level.getBlockState(pos);
        long key = pos.asLong();
        Entry entry = this.types.get(key);
        if (entry != null && entry.state() == state)
        {
            return entry.type();
        }
        TravelersPathType type = TravelersWalkNodeEvaluator.getPathTypeFromState(level, pos);
        // A crude bound: start over rather than grow without end.
        if (this.types.size() >= MAX_ENTRIES)
        {
            this.types.clear();
        }
        this.types.put(key, new Entry(state, type));
        return type;
    }

    private record Entry(BlockState state, TravelersPathType type)
    {
    }
}
