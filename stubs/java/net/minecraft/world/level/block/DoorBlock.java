// Stand-in for Minecraft's net.minecraft.world.level.block.DoorBlock (not the real API): only the members this project calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.VoxelShape;

public class DoorBlock extends Block {
    public static final BooleanProperty OPEN = BooleanProperty.create("open");
    public static final Property<Direction> FACING = new Property<>("facing", Direction.class, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    private final boolean openByHand;

    public DoorBlock(boolean openByHand) {
        super(null);
        this.openByHand = openByHand;
        registerDefaultState(defaultBlockState().setValue(OPEN, false).setValue(FACING, Direction.NORTH));
    }

    public boolean canOpenByHand() { return openByHand; }

    /**
     * Only open and facing exist here; Minecraft's door also has hinge, half and powered
     * properties.
     */
    @Override
    protected Property<?>[] properties() { return new Property<?>[]{OPEN, FACING}; }

    static VoxelShape panel(Direction d, double t) { return box(d == Direction.EAST ? 16 - t : 0, 0, d == Direction.SOUTH ? 16 - t : 0, d == Direction.WEST ? t : 16, 16, d == Direction.NORTH ? t : 16); }

    @Override
    public VoxelShape getShape(BlockState state) {
        Direction f = state.getValue(FACING);
        return panel(state.getValue(OPEN) ? f.getClockWise() : f, 3);
    }

    @Override
    public boolean isPathfindable(BlockState state, PathComputationType type) { return type != PathComputationType.WATER && state.getValue(OPEN); }
}
