/*
 * Registers a small ground animal, starts a world through StandInHost, lays a stone floor with a
 * short wall and spawns the animal on it. It then asks the animal's navigation to reach a block
 * beyond the wall, ticks the world until the walk ends, renders one frame and runs the
 * path-rendering command, printing each result. The path search runs off the calling thread, so
 * the code waits for a path before it starts counting walking ticks.
 */
package example;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import standin.StandInHost;
import travelers.TravelersDebug;
import travelers.server.animal.*;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.control.TravelersMoveControl;
import travelers.server.animal.entity.pathingsystem.navigation.*;
import travelers.server.animal.obj.TravelersAnimalAttributes;
import travelers.server.animal.obj.attributes.*;
import travelers.server.animal.obj.locator.SingleTextureLocator;

/** A small mod built on Travelers Lib: one animal, played through the stand-in host. */
public class ExampleMod {
    public static class Hopper extends SmartAnimalBase {
        public Hopper(EntityType<? extends PathfinderMob> type, Level level) {
            super(type, level);
            // The navigation's tick hands each next node to the mob's move controller only when
            // one is set, so without this the animal would never move along its path.
            setMoveController(new TravelersMoveControl(this));
        }

        protected boolean canRunInWater() { return false; }

        protected TravelersPathNavigation createNavigationController(Level level) { return new TravelersGroundNavigation(this, level); }
    }

    /**
     * Positions print with one decimal each; the spawned animal shows as (0.5, 1.0, 0.5).
     */
    static String at(Entity e) { return String.format("(%.1f, %.1f, %.1f)", e.getX(), e.getY(), e.getZ()); }

    public static void main(String[] args) throws Exception {
        // registered before the host loads the mods
        SingleTextureLocator<Hopper> locator = new SingleTextureLocator<>();
        locator.setModId("example");
        TravelersAnimal<Hopper> hopper = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<>("example", "hopper",
                new EntityAttributeProperties<Hopper>(Hopper::new, MobCategory.CREATURE).setDimensions(0.5, 0.5).setMaxHealth(6).setMovementSpeed(0.2),
                new EntityBaseProperties(locator))));
        StandInHost.load(true);
        StandInHost.startWorld();
        Level level = StandInHost.level;
        // Floor of 17 by 17 stone blocks at y=0, from -8 to 8 on x and z, so a mob standing on it
        // has its feet at y=1.
        for (int x = -8; x <= 8; x++)
            for (int z = -8; z <= 8; z++)
                level.setBlockAndUpdate(new BlockPos(x, 0, z), Blocks.STONE.defaultBlockState());
        // Wall at x=3 spanning z from -1 to 1 and y from 1 to 2, which blocks the straight line
        // from x=0.5 to x=6.5 along z=0.5.
        for (int z = -1; z <= 1; z++)
            for (int y = 1; y <= 2; y++)
                level.setBlockAndUpdate(new BlockPos(3, y, z), Blocks.STONE.defaultBlockState());
        Hopper spawned = (Hopper) hopper.getEntityType().get().create(level);
        // Centre of the block above floor cell (0, 0, 0).
        spawned.moveTo(0.5, 1, 0.5, 0, 0);
        level.addFreshEntity(spawned);
        StandInHost.movePlayer(0.5, 1, -6);
        System.out.printf("loaded %s; spawned %s at %s on a stone floor, a wall two blocks high at x=3%n", StandInHost.MODS.stream().map(m -> m.getClass().getSimpleName()).toList(), EntityType.getKey(spawned.getType()), at(spawned));

        TravelersPathNavigation nav = spawned.getNavigationController();
        // BlockPos.containing turns this into target block (6, 1, 0), on the far side of the wall.
        nav.moveTo(6.5, 1, 0.5, 1.0);
        // The path is searched on another thread; the walk is counted from when the navigation takes it.
        for (int i = 0; i < 5000 && nav.getPath() == null; i++) {
            // Each tick lets the navigation take a finished search as its path, which is what ends
            // this loop.
            StandInHost.tick();
            Thread.sleep(1);
        }
        int ticks = 0, nodes = 0;
        // Stops after 200 ticks, or once the path is done and no new search is pending.
        while (ticks < 200 && nav.isInProgress()) {
            StandInHost.tick();
            ticks++;
            // Keeps the largest node count seen, because a recomputed search can replace the path
            // mid-walk.
            if (nav.getPath() != null) nodes = Math.max(nodes, nav.getPath().getNodeCount());
        }
        System.out.printf("walked a %d-node path round the wall to %s in %d ticks%n", nodes, at(spawned), ticks);

        Minecraft mc = Minecraft.getInstance();
        mc.renderFrame(0.5f);
        // One line for each render type's buffer in the last frame.
        mc.lastFrame.buffers.forEach((type, buf) -> System.out.printf("frame: %s drew %d vertices%n", type.name(), buf.vertices.size()));

        boolean before = TravelersDebug.debugPath;
        StandInHost.runCommand("travelers rendering path");
        var said = StandInHost.player.receivedMessages;
        // The newest chat message is the command's reply; get throws if the player has received
        // none.
        System.out.printf("/travelers rendering path: debugPath %b -> %b, reply \"%s\"%n", before, TravelersDebug.debugPath, said.get(said.size() - 1).getString());
    }
}
