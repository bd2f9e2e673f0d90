// Stand-in for Minecraft's net.minecraft.world.level.block.CampfireBlock (not the real API): only the members this project calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.pathfinder.PathComputationType;

public class CampfireBlock extends Block {
    public static final BooleanProperty LIT = BooleanProperty.create("lit");

    public CampfireBlock() { super(box(0, 0, 0, 16, 7, 16)); }

    /**
     * Only the lit flag exists here; Minecraft's campfire also has facing, signal fire and
     * waterlogged properties.
     */
    @Override
    protected Property<?>[] properties() { return new Property<?>[]{LIT}; }

    public static boolean isLitCampfire(BlockState state) { return state.getBlock() instanceof CampfireBlock && state.getValue(LIT); }

    @Override
    public int getLightEmission(BlockState state) { return state.getValue(LIT) ? 15 : 0; }

    @Override
    public boolean isPathfindable(BlockState state, PathComputationType type) { return false; }
}
