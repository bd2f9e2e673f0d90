// Stand-in for Minecraft's net.minecraft.world.level.BlockGetter (not the real API): only the members this project calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);

    default FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    /**
     * Fixed at the overworld's -64 to 320; in Minecraft the level's dimension type sets these
     * bounds.
     */
    default int getMinBuildHeight() { return -64; }
    default int getMaxBuildHeight() { return 320; }

    /** The nearest block or fluid shape hit along the segment (cells of its bounds, one lower for tall shapes). */
    default BlockHitResult clip(ClipContext c) {
        Vec3 f = c.getFrom(), t = c.getTo();
        BlockHitResult best = null;
        for (int x = Mth.floor(Math.min(f.x, t.x)); x <= Mth.floor(Math.max(f.x, t.x)); x++)
            for (int y = Mth.floor(Math.min(f.y, t.y)) - 1; y <= Mth.floor(Math.max(f.y, t.y)); y++)
                for (int z = Mth.floor(Math.min(f.z, t.z)); z <= Mth.floor(Math.max(f.z, t.z)); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    BlockState s = getBlockState(p);
                    for (VoxelShape shape : new VoxelShape[]{c.getBlockShape(s, this, p), c.getFluidShape(s.getFluidState(), this, p)}) {
                        BlockHitResult h = shape.clip(f, t, p);
                        if (h != null && (best == null || h.getLocation().distanceToSqr(f) < best.getLocation().distanceToSqr(f))) best = h;
                    }
                }
        return best != null ? best : BlockHitResult.miss(t, Direction.getNearest(f.x - t.x, f.y - t.y, f.z - t.z), BlockPos.containing(t.x, t.y, t.z));
    }
}
