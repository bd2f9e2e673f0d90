// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks (not the real API): only the members this project calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.Shapes;

public class Blocks {
    public static final Block AIR = register("air", new Block(Shapes.empty()));
    public static final Block STONE = register("stone", new Block(Shapes.block()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Shapes.block()));
    public static final Block DIRT = register("dirt", new Block(Shapes.block()));
    public static final Block SAND = register("sand", new Block(Shapes.block()));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA).light(15));
    public static final Block FIRE = register("fire", new Block(Shapes.empty()).light(15));
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(Shapes.block()).light(3));
    public static final Block CAMPFIRE = register("campfire", new CampfireBlock());
    public static final Block LAVA_CAULDRON = register("lava_cauldron", new Block(Shapes.or(Block.box(0, 0, 0, 16, 4, 16),
            Block.box(0, 0, 0, 2, 16, 16), Block.box(14, 0, 0, 16, 16, 16), Block.box(0, 0, 0, 16, 16, 2), Block.box(0, 0, 14, 16, 16, 16))).light(15));
    public static final Block OAK_FENCE = register("oak_fence", new FenceBlock());
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(true));
    public static final Block IRON_DOOR = register("iron_door", new DoorBlock(false));
    public static final Block OAK_TRAPDOOR = register("oak_trapdoor", new TrapDoorBlock());
    /**
     * Honey and cactus use their narrower collision box as their only shape; in Minecraft honey's
     * outline is a full cube and cactus's is taller.
     */
    public static final Block HONEY_BLOCK = register("honey_block", new Block(Block.box(1, 0, 1, 15, 15, 15)));
    public static final Block POWDER_SNOW = register("powder_snow", new Block(Shapes.empty()));
    public static final Block RAIL = register("rail", new BaseRailBlock());
    public static final Block COCOA = register("cocoa", new Block(Block.box(6, 7, 11, 10, 12, 15)));
    public static final Block CACTUS = register("cactus", new Block(Block.box(1, 0, 1, 15, 15, 15)));
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", new Block(Shapes.empty()));
    public static final Block STONE_SLAB = register("stone_slab", new Block(Block.box(0, 0, 0, 16, 8, 16)));

    static {
        // Tags hold only these blocks; Minecraft loads tag contents from data, and its fire, door
        // and rail tags include more.
        BlockTags.FIRE.add(FIRE);
        BlockTags.FENCES.add(OAK_FENCE);
        BlockTags.WOODEN_DOORS.add(OAK_DOOR);
        BlockTags.DOORS.add(OAK_DOOR, IRON_DOOR);
        BlockTags.TRAPDOORS.add(OAK_TRAPDOOR);
        BlockTags.RAILS.add(RAIL);
    }


    private static Block register(String name, Block block) { return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block); }
}
