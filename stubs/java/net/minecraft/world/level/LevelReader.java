// Stand-in for Minecraft's net.minecraft.world.level.LevelReader (not the real API): only the members this project calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends CollisionGetter {
    int getBrightness(LightLayer layer, BlockPos pos);

    default float getPathfindingCostFromLightLevels(BlockPos pos) { return Math.max(getBrightness(LightLayer.SKY, pos), getBrightness(LightLayer.BLOCK, pos)) / 15.0F - 0.5F; }
}
