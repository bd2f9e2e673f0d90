// Stand-in for Minecraft's net.minecraft.world.level.block.BaseRailBlock (not the real API): only the members this project calls.
package net.minecraft.world.level.block;

import net.minecraft.world.phys.shapes.Shapes;

public class BaseRailBlock extends Block {
    public BaseRailBlock() { super(Shapes.empty()); }
}
