// Stand-in for Minecraft's net.minecraft.world.level.block.Block (not the real API): only the members this project calls.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Every state gets the constructor's one shape; Minecraft's base block gives a full cube, and its
 * subclasses compute shapes per state.
 */
public class Block {
    private final VoxelShape shape;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new ConcurrentHashMap<>();
    private BlockState defaultState;
    int light;

    public Block(VoxelShape shape) {
        this.shape = shape;
        Map<Property<?>, Comparable<?>> m = new HashMap<>();
        for (Property<?> p : properties()) m.put(p, p.getPossibleValues().getFirst());
        defaultState = stateFor(m);
    }

    protected Property<?>[] properties() { return new Property<?>[0]; }

    /**
     * States are made and cached on first request; Minecraft builds every combination up front.
     */
    public BlockState stateFor(Map<Property<?>, Comparable<?>> values) { return states.computeIfAbsent(Map.copyOf(values), v -> new BlockState(this, v)); }
    protected final void registerDefaultState(BlockState state) { defaultState = state; }
    public final BlockState defaultBlockState() { return defaultState; }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) { return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16); }

    public static boolean isShapeFullBlock(VoxelShape s) { return s.toAabbs().size() == 1 && s.toAabbs().getFirst().equals(new AABB(0, 0, 0, 1, 1, 1)); }

    public VoxelShape getShape(BlockState state) { return shape; }
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos) { return getShape(state); }

    public boolean isPathfindable(BlockState state, PathComputationType type) { return type == PathComputationType.WATER ? state.getFluidState().is(FluidTags.WATER) : !isShapeFullBlock(getShape(state)); }

    public FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }
    public int getLightEmission(BlockState state) { return light; }

    Block light(int light) {
        this.light = light;
        return this;
    }

    @Override
    public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
