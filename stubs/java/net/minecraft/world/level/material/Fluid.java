// Stand-in for Minecraft's net.minecraft.world.level.material.Fluid (not the real API): only the members this project calls.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public class Fluid {
    private final FluidState source;

    public Fluid(int sourceAmount) { this.source = new FluidState(this, sourceAmount); }

    public FluidState defaultFluidState() { return source; }
    public FluidState getSource(boolean falling) { return source; }
    public boolean is(TagKey<Fluid> tag) { return tag.contains(this); }
}
