// Stand-in for Minecraft's net.minecraft.world.level.block.LiquidBlock (not the real API): only the members this project calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.Shapes;

public class LiquidBlock extends Block {
    public final Fluid fluid;

    public LiquidBlock(Fluid fluid) {
        super(Shapes.empty());
        this.fluid = fluid;
    }

    @Override
    public FluidState getFluidState(BlockState state) { return fluid.getSource(false); }
}
