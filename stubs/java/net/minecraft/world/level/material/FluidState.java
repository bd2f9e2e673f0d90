// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState (not the real API): only the members this project calls.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class FluidState {
    private final Fluid type;
    private final int amount;

    FluidState(Fluid type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Fluid getType() { return type; }
    public boolean isEmpty() { return amount == 0; }
    public boolean isSource() { return amount == 8; }
    public boolean is(TagKey<Fluid> tag) { return tag.contains(type); }
    public boolean is(Fluid fluid) { return type == fluid; }

    /**
     * Matches the fluid above by exact type, unlike Minecraft, which treats a fluid's flowing and
     * still forms as one.
     */
    public float getHeight(BlockGetter level, BlockPos pos) { return level.getFluidState(pos.above()).getType() == type && !isEmpty() ? 1.0F : amount / 9.0F; }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return isEmpty() ? Shapes.empty() : Shapes.box(0, 0, 0, 1, getHeight(level, pos), 1); }
}
