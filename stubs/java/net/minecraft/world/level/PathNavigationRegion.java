// Stand-in for Minecraft's net.minecraft.world.level.PathNavigationRegion (not the real API): only the members this project calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A search's view of a level: the chunks spanning from..to; outside them everything reads as air. */
public class PathNavigationRegion implements CollisionGetter {
    protected final Level level;
    private final int minCx, minCz, maxCx, maxCz;

    public PathNavigationRegion(Level level, BlockPos from, BlockPos to) {
        this.level = level;
        minCx = from.getX() >> 4;
        minCz = from.getZ() >> 4;
        maxCx = to.getX() >> 4;
        maxCz = to.getZ() >> 4;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        int cx = pos.getX() >> 4, cz = pos.getZ() >> 4;
        return cx < minCx || cx > maxCx || cz < minCz || cz > maxCz ? Blocks.AIR.defaultBlockState() : level.getBlockState(pos);
    }

    @Override
    public int getMinBuildHeight() { return level.getMinBuildHeight(); }

    @Override
    public int getMaxBuildHeight() { return level.getMaxBuildHeight(); }
}
