// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState (not the real API): only the members this project calls.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;
    private final boolean solid;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = Map.copyOf(values);
        VoxelShape s = owner.getShape(this);
        // Solidity is judged from the block's shape; Minecraft uses the collision shape and lets a
        // block force the flag on or off.
        AABB b = s.isEmpty() ? null : s.bounds();
        this.solid = b != null && (b.getSize() >= 0.7291666666666666 || b.getYsize() >= 1.0);
    }

    public Block getBlock() { return owner; }
    public boolean is(Block block) { return owner == block; }
    public boolean is(TagKey<Block> tag) { return tag.contains(owner); }
    public boolean isAir() { return owner == Blocks.AIR; }
    public boolean isSolid() { return solid; }
    public boolean isSolidRender(BlockGetter level, BlockPos pos) { return Block.isShapeFullBlock(owner.getShape(this)) && getFluidState().isEmpty(); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return owner.getCollisionShape(this, level, pos); }
    public FluidState getFluidState() { return owner.getFluidState(this); }
    public boolean isPathfindable(PathComputationType type) { return owner.isPathfindable(this, type); }
    public int getLightEmission() { return owner.getLightEmission(this); }
    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return property.getValueClass().cast(v);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property) || !property.getPossibleValues().contains(value))
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        Map<Property<?>, Comparable<?>> m = new HashMap<>(values);
        m.put(property, value);
        return owner.stateFor(m);
    }

    /**
     * Property values print as a map in braces; Minecraft prints them as name=value pairs in
     * square brackets.
     */
    @Override
    public String toString() { return owner + (values.isEmpty() ? "" : values.toString()); }
}
