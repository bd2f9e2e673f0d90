// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunk (not the real API): only the members this project calls.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public BlockState getBlockState(BlockPos p) { return level.getBlockState(p); }

    public ChunkPos getPos() { return pos; }
}
