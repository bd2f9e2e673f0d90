// Stand-in for Minecraft's net.minecraft.world.level.block.FenceBlock (not the real API): only the members this project calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class FenceBlock extends Block {
    public FenceBlock() { super(box(6, 0, 6, 10, 24, 10)); }

    /**
     * Arms are worked out from the neighbours on each call; Minecraft stores connections as north,
     * east, south and west state properties that are updated when neighbours change.
     */
    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos) {
        VoxelShape shape = getShape(state);
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos n = pos.relative(d);
            BlockState s = level.getBlockState(n);
            if (s.getBlock() instanceof FenceBlock || s.isSolidRender(level, n)) {
                int x = arm(d.getStepX()), z = arm(d.getStepZ());
                shape = Shapes.or(shape, box(x, 0, z, x + (d.getStepX() == 0 ? 4 : 6), 24, z + (d.getStepZ() == 0 ? 4 : 6)));
            }
        }
        return shape;
    }

    private static int arm(int step) { return step == 0 ? 6 : step > 0 ? 10 : 0; }

    @Override
    public boolean isPathfindable(BlockState state, PathComputationType type) { return false; }
}
