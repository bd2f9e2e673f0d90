// Stand-in for Minecraft's net.minecraft.world.level.block.TrapDoorBlock (not the real API): only the members this project calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.VoxelShape;

public class TrapDoorBlock extends Block {
    public static final BooleanProperty OPEN = DoorBlock.OPEN;
    public static final Property<Direction> FACING = DoorBlock.FACING;

    public TrapDoorBlock() {
        super(null);
        registerDefaultState(defaultBlockState().setValue(OPEN, false).setValue(FACING, Direction.NORTH));
    }

    @Override
    protected Property<?>[] properties() { return new Property<?>[]{OPEN, FACING}; }

    /**
     * Closed, the panel always lies at the bottom; Minecraft has a half property that can put it
     * at the top.
     */
    @Override
    public VoxelShape getShape(BlockState state) { return state.getValue(OPEN) ? DoorBlock.panel(state.getValue(FACING).getOpposite(), 3) : box(0, 0, 0, 16, 3, 16); }

    @Override
    public boolean isPathfindable(BlockState state, PathComputationType type) { return type != PathComputationType.WATER && state.getValue(OPEN); }
}
