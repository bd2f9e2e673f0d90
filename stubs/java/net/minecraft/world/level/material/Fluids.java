// Stand-in for Minecraft's net.minecraft.world.level.material.Fluids (not the real API): only the members this project calls.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;

public class Fluids {
    public static final Fluid EMPTY = register("empty", new Fluid(0));
    /**
     * Each fluid has only a source state; Minecraft also has flowing states.
     */
    public static final Fluid WATER = register("water", new Fluid(8));
    public static final Fluid LAVA = register("lava", new Fluid(8));

    static {
        FluidTags.WATER.add(WATER);
        FluidTags.LAVA.add(LAVA);
    }

    private static Fluid register(String name, Fluid fluid) { return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(name), fluid); }
}
