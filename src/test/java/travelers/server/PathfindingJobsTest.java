/*
 * Exercises the travelers navigation types on terrain built block by block in a hand-ticked world:
 * a ground walker over steps, drops, walls, fences and doors, a flyer over a wall, a swimmer kept
 * in water, and an amphibian moving between land and water. Each test lays out its own area at
 * separate z coordinates and spawns W through spawn. It then either calls go, which ticks until
 * navigation adopts a path, or calls createPath and joins the result directly. W's static flags
 * freeze movement or override jump height and size, and reset restores them and the debug switches
 * after every test.
 */
package travelers.server;

import static org.junit.jupiter.api.Assertions.*;
import static travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType.*;

import io.netty.buffer.Unpooled;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import java.lang.ref.WeakReference;
import java.util.*;
import java.util.function.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.*;
import standin.StandInHost;
import travelers.*;
import travelers.server.animal.*;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.control.TravelersMoveControl;
import travelers.server.animal.entity.pathingsystem.navigation.*;
import travelers.server.animal.entity.pathingsystem.node.TravelersWalkNodeEvaluator;
import travelers.server.animal.entity.pathingsystem.node.obj.*;
import travelers.server.animal.obj.TravelersAnimalAttributes;
import travelers.server.animal.obj.attributes.*;
import travelers.server.packet.obj.TravelersPathFindingDebug;

class PathfindingJobsTest {
    /**
     * Movement permission, jump height and size come from static fields shared by every instance;
     * a zero jump or height falls back to the base behaviour.
     */
    public static class W extends SmartAnimalBase {
        static boolean held;
        static double jump;
        static float height;
        public W(EntityType<? extends PathfinderMob> t, Level l) { super(t, l); setMoveController(new TravelersMoveControl(this)); }
        protected boolean canRunInWater() { return false; }
        protected TravelersPathNavigation createNavigationController(Level l) { return new TravelersGroundNavigation(this, l); }
        public boolean canMove() { return !held; }
        public double jumpHeight() { return jump > 0 ? jump : super.jumpHeight(); }
        public EntityDimensions getDimensions(Pose p) { return height > 0 ? EntityDimensions.scalable(0.6f, height) : super.getDimensions(p); }
    }

    static TravelersAnimal<W> A;
    static final BlockState STONE = Blocks.STONE.defaultBlockState(), WATER_S = Blocks.WATER.defaultBlockState();

    @BeforeAll
    static void setUp() {
        var p = new EntityAttributeProperties<W>(W::new, MobCategory.CREATURE).setMovementSpeed(0.25).setDimensions(0.6, 0.9).setMaxHealth(10)
                .setTrackingRange(16).setSwimmingSpeedMultiplier(1).setRunningSpeedMultiplier(1).setFlyingSpeed(0.3);
        A = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<>("t5", "walker", p, new EntityBaseProperties(null))));
        StandInHost.load(false);
        StandInHost.startWorld();
    }

    @AfterEach
    void reset() {
        W.held = false;
        W.jump = W.height = 0;
        TravelersMain.isDebugging = TravelersDebug.debugPath = true;
    }

    static void box(int x1, int y1, int z1, int x2, int y2, int z2, BlockState s) {
        // Fills the inclusive box between the two corners with the state, setting each block with
        // neighbour updates.
        for (int x = x1; x <= x2; x++) for (int y = y1; y <= y2; y++) for (int z = z1; z <= z2; z++) StandInHost.level.setBlockAndUpdate(new BlockPos(x, y, z), s);
    }

    static W spawn(double x, double y, double z, Function<W, TravelersPathNavigation> nav) {
        W w = (W) A.getEntityType().get().create(StandInHost.level);
        w.setPos(x, y, z);
        // A null factory keeps the default navigation, which the door test casts to ground
        // navigation.
        if (nav != null) w.setNavigationController(nav.apply(w));
        StandInHost.level.addFreshEntity(w);
        StandInHost.tick();
        StandInHost.tick();
        return w;
    }

    /** Asks the navigation to move and ticks the world until its tick adopts the path. */
    static TravelersPath go(W w, double x, double y, double z) throws Exception {
        TravelersPathNavigation nav = w.getNavigationController();
        assertTrue(nav.moveTo(x, y, z, 1));
        // The path is adopted on a later tick, so this polls up to 500 ticks with a 1 ms sleep
        // each; if the path is still null afterwards the assertion fails.
        for (int i = 0; i < 500 && nav.getPath() == null; i++) { StandInHost.tick(); Thread.sleep(1); }
        assertNotNull(nav.getPath());
        return nav.getPath();
    }

    static void run(W w, int ticks) {
        // Stops as soon as navigation is no longer in progress, so ticks is only an upper bound.
        for (int i = 0; i < ticks && w.getNavigationController().isInProgress(); i++) StandInHost.tick();
    }

    static boolean water(BlockPos p) { return StandInHost.level.getFluidState(p).is(FluidTags.WATER); }

    @Test // step, drop, wall, fence; air target snapped; walks there and stops; held walker drops its path
    void walkerFollowsGroundPath() throws Exception {
        // Floor at y 63; a two-high wall at x 3 over z -3..3 and a fence at x 3 over z 4..7 leave
        // z 8 as the only gap, and a raised slab over x 7..10 forces a step to y 65 and a drop
        // back to 64 past x 10.
        box(-2, 63, -3, 16, 63, 8, STONE);
        box(3, 64, -3, 3, 65, 3, STONE);
        box(3, 64, 4, 3, 64, 7, Blocks.OAK_FENCE.defaultBlockState());
        box(7, 64, -3, 10, 64, 8, STONE);
        W w = spawn(0.5, 64, 0.5, null);
        // The target at y 70 is in the air and is snapped down to (13, 64, 0).
        TravelersPath p = go(w, 13.5, 70, 0.5);
        assertTrue(p.canReach());
        assertEquals(new BlockPos(13, 64, 0), p.getTarget());
        boolean step = false, drop = false;
        for (TravelersNode n : p.getNodes()) {
            // A negative malus would mark a type the walker may not enter, so every node's type
            // must have one of at least 0.
            assertTrue(w.getPathfindingMalus(n.type) >= 0, n.type.name());
            if (n.x == 3) assertEquals(8, n.z);
            step |= n.y == 65;
            drop |= n.x > 10 && n.y == 64;
        }
        assertTrue(step && drop);
        // After arrival the path is cleared; the walker must then keep within 0.01 of its spot
        // over 20 ticks and rest within 1 block of the target.
        run(w, 600);
        assertNull(w.getNavigationController().getPath());
        for (int i = 0; i < 10; i++) StandInHost.tick();
        Vec3 at = w.position();
        for (int i = 0; i < 20; i++) StandInHost.tick();
        assertTrue(w.position().distanceTo(at) < 0.01 && at.distanceTo(new Vec3(13.5, 64, 0.5)) < 1, at.toString());

        // With movement forbidden the path survives 150 ticks but is gone by tick 230, the walker
        // has not moved, and a fresh request still yields a path.
        W.held = true;
        go(w, 0.5, 64, 0.5);
        for (int i = 0; i < 150; i++) StandInHost.tick();
        assertNotNull(w.getNavigationController().getPath());
        for (int i = 0; i < 80; i++) StandInHost.tick();
        assertNull(w.getNavigationController().getPath());
        assertTrue(w.position().distanceTo(at) < 0.05);
        go(w, 0.5, 64, 0.5);
        for (int i = 0; i < 150; i++) StandInHost.tick();
        assertNotNull(w.getNavigationController().getPath());
        w.discard();
    }

    @Test // a walker takes an open door it may pass through a wall
    void walkerPassesOpenDoor() throws Exception {
        box(0, 63, 266, 10, 63, 274, STONE);
        box(5, 64, 266, 5, 65, 274, STONE);
        // The open door at z 270 is the only opening in the wall.
        box(5, 64, 270, 5, 65, 270, Blocks.OAK_DOOR.defaultBlockState().setValue(DoorBlock.OPEN, true).setValue(DoorBlock.FACING, Direction.EAST));
        W w = spawn(1.5, 64, 270.5, null);
        w.getNavigationController().getPathFinder();
        ((TravelersGroundNavigation) w.getNavigationController()).setCanPassDoors(true);
        assertTrue(go(w, 9.5, 64, 270.5).canReach());
        run(w, 600);
        assertTrue(w.position().distanceTo(new Vec3(9.5, 64, 270.5)) < 1, w.position().toString());
        w.discard();
    }

    @Test // no jump up out of honey, nor onto a step with no headroom over the mob for the climb
    void jumpsNeedStepLimitAndHeadroom() {
        box(-1, 63, 238, 3, 63, 242, STONE);
        // The mob spawns on a honey block set into a one-high platform; even with jump height 1.5
        // the platform top at (2, 65, 240) is unreachable from the honey.
        box(0, 64, 239, 2, 64, 241, STONE);
        box(1, 64, 240, 1, 64, 240, Blocks.HONEY_BLOCK.defaultBlockState());
        W.jump = 1.5;
        W w = spawn(1.5, 65, 240.5, null);
        BlockPos top = new BlockPos(2, 65, 240);
        // createPath returns a future and join waits for it, so no world ticks are needed here.
        assertFalse(w.getNavigationController().createPath(top, 1).join().canReach());
        // With the honey removed the mob drops into the hole, and after 10 ticks the climb out to
        // the same target becomes reachable.
        box(1, 64, 240, 1, 64, 240, Blocks.AIR.defaultBlockState());
        for (int i = 0; i < 10; i++) StandInHost.tick();
        assertTrue(w.getNavigationController().createPath(top, 1).join().canReach());
        w.discard();

        W.jump = 0;
        // A 1.5-high mob under a ceiling at y 66 over x 0..4 cannot climb onto the step at x 5..8;
        // removing the ceiling makes (7, 65, 250) reachable.
        W.height = 1.5f;
        box(0, 63, 248, 8, 63, 252, STONE);
        box(5, 64, 248, 8, 64, 252, STONE);
        box(0, 66, 248, 4, 66, 252, STONE);
        w = spawn(1.5, 64, 250.5, null);
        assertFalse(w.getNavigationController().createPath(new BlockPos(7, 65, 250), 1).join().canReach());
        box(0, 66, 248, 4, 66, 252, Blocks.AIR.defaultBlockState());
        assertTrue(w.getNavigationController().createPath(new BlockPos(7, 65, 250), 1).join().canReach());
        w.discard();
    }

    @Test // a flyer goes over a wall and rests at its target in the air
    void flyerCrossesWall() throws Exception {
        box(-2, 63, 30, 12, 63, 50, STONE);
        // The wall at x 5 covers the floor's whole z range up to y 68, so the path must pass over
        // it.
        box(5, 64, 30, 5, 68, 50, STONE);
        W w = spawn(0.5, 64, 40.5, x -> new TravelersFlyingNavigation(x, StandInHost.level));
        // Gravity is off so the mob can hold its height in the air.
        w.setNoGravity(true);
        TravelersPath p = go(w, 10.5, 67, 40.5);
        assertTrue(p.canReach());
        assertTrue(p.getNodes().stream().anyMatch(n -> n.x == 5 && n.y > 68));
        run(w, 600);
        // Forty more ticks after navigation ends; the flyer must still be past the wall and within
        // 1 block of the aerial target.
        for (int i = 0; i < 40; i++) StandInHost.tick();
        assertTrue(w.getX() > 6 && w.position().distanceTo(new Vec3(10.5, 67, 40.5)) < 1, w.position().toString());
        w.discard();
    }

    @Test // a swimmer without breaching keeps to the water
    void swimmerStaysInWater() throws Exception {
        box(1, 59, 76, 15, 63, 84, STONE);
        // Stone basin filled with water inside, so the surface is at y 63 and the target at y 64
        // lies just above it.
        box(2, 60, 77, 14, 63, 83, WATER_S);
        W w = spawn(3.5, 61, 80.5, x -> new TravelersAquaticNavigation(x, StandInHost.level, false));
        TravelersPath p = go(w, 13.5, 64, 82.5);
        // A breaching navigation reaches the same spot, and its path ends on a BREACH node.
        assertFalse(p.canReach());
        TravelersPath b = new TravelersAquaticNavigation(w, StandInHost.level, true).createPath(new BlockPos(13, 64, 82), 1).join();
        assertTrue(b.canReach() && b.getEndNode().type == BREACH);
        // Every node of the non-breaching path lies in water.
        for (TravelersNode n : p.getNodes()) assertTrue(water(n.asBlockPos()), n.asBlockPos().toString());
        run(w, 600);
        assertTrue(w.isInWater() && w.position().distanceTo(new Vec3(13.5, 63, 82.5)) < 1.5, w.position().toString());
        w.discard();
    }

    @Test // an amphibious mob walks from land into water and back onto the bank
    void amphibianCrossesIntoWater() throws Exception {
        // Land west of x 2 at y 63 and a water basin from x 2 eastward, so the path starts on land
        // and ends in water.
        box(-3, 63, 116, 1, 63, 124, STONE);
        box(1, 59, 116, 15, 63, 124, STONE);
        box(2, 60, 117, 14, 63, 123, WATER_S);
        W w = spawn(0.5, 64, 120.5, x -> new TravelersAmphibiousNavigation(x, StandInHost.level, false));
        TravelersPath p = go(w, 8.5, 61, 120.5);
        assertTrue(p.canReach());
        assertFalse(water(p.getNode(0).asBlockPos()));
        assertTrue(water(p.getEndNode().asBlockPos()));
        run(w, 600);
        assertTrue(w.isInWater() && w.position().distanceTo(new Vec3(8.5, 61, 120.5)) < 1.5, w.position().toString());
        // The return trip to x -1.5 must finish out of the water.
        assertTrue(go(w, -1.5, 64, 120.5).canReach());
        run(w, 600);
        assertTrue(!w.isInWater() && w.position().distanceTo(new Vec3(-1.5, 64, 120.5)) < 1, w.position().toString());
        w.discard();
    }

    @Test // classification of fire, lava, water, fences and doors, kept fresh when a block changes; hazards mark neighbours; a dropped level's cache goes
    void pathTypes() {
        // One cache per level; each state set at p must change the reported type, so a stale entry
        // fails the check.
        TravelersPathTypeCache c = TravelersMain.getCache(StandInHost.level);
        BlockPos p = new BlockPos(0, 64, 160);
        box(-1, 63, 159, 1, 63, 161, STONE);
        Map<BlockState, TravelersPathType> m = new LinkedHashMap<>();
        m.put(Blocks.FIRE.defaultBlockState(), DAMAGE_FIRE);
        m.put(Blocks.LAVA.defaultBlockState(), LAVA);
        m.put(WATER_S, WATER);
        m.put(Blocks.OAK_FENCE.defaultBlockState(), FENCE);
        m.put(Blocks.OAK_DOOR.defaultBlockState(), DOOR_WOOD_CLOSED);
        m.put(Blocks.OAK_DOOR.defaultBlockState().setValue(DoorBlock.OPEN, true), DOOR_OPEN);
        m.put(Blocks.IRON_DOOR.defaultBlockState(), DOOR_IRON_CLOSED);
        m.forEach((s, t) -> { box(0, 64, 160, 0, 64, 160, s); assertEquals(t, c.getPathType(StandInHost.level, p), s.toString()); });
        box(0, 64, 160, 0, 64, 160, Blocks.FIRE.defaultBlockState());
        W w = spawn(0.5, 64, 161.5, null);
        // Fire at p marks its side neighbour DANGER_FIRE and the block above DAMAGE_FIRE; water at
        // p marks the neighbour WATER_BORDER.
        assertEquals(DANGER_FIRE, TravelersWalkNodeEvaluator.getPathTypeStatic(w, p.offset(1, 0, 0)));
        assertEquals(DAMAGE_FIRE, TravelersWalkNodeEvaluator.getPathTypeStatic(w, p.above()));
        box(0, 64, 160, 0, 64, 160, WATER_S);
        assertEquals(WATER_BORDER, TravelersWalkNodeEvaluator.getPathTypeStatic(w, p.offset(1, 0, 0)));
        TravelersWalkNodeEvaluator e = new TravelersWalkNodeEvaluator();
        var ctx = new TravelersPathfindingContext(StandInHost.level, w);
        // Sets the block at p, applies the flag to both door abilities, and returns the type the
        // mob sees at p.
        BiFunction<BlockState, Boolean, TravelersPathType> door = (s, f) -> {
            box(0, 64, 160, 0, 64, 160, s);
            e.setCanOpenDoors(f);
            e.setCanPassDoors(f);
            return e.getPathTypeOfMob(ctx, 0, 64, 160, w);
        };
        BlockState oak = Blocks.OAK_DOOR.defaultBlockState();
        // A closed wooden door is walkable with the abilities and closed without; iron stays
        // closed either way; an open door gives DOOR_OPEN with them and BLOCKED without.
        assertEquals(WALKABLE_DOOR, door.apply(oak, true));
        assertEquals(DOOR_WOOD_CLOSED, door.apply(oak, false));
        assertEquals(DOOR_IRON_CLOSED, door.apply(Blocks.IRON_DOOR.defaultBlockState(), true));
        assertEquals(DOOR_OPEN, door.apply(oak.setValue(DoorBlock.OPEN, true), true));
        assertEquals(BLOCKED, door.apply(oak.setValue(DoorBlock.OPEN, true), false));
        w.discard();
        // The cache for a level held only through this weak reference must be released: up to 20
        // rounds of garbage collection, each followed by a lookup for the live level.
        var gone = new WeakReference<>(TravelersMain.getCache(new ServerLevel(StandInHost.server, Level.OVERWORLD, new Long2ObjectOpenHashMap<>())));
        for (int i = 0; i < 20 && gone.get() != null; i++) { System.gc(); TravelersMain.getCache(StandInHost.level); }
        assertNull(gone.get());
    }

    @Test // water in the floor: malus override, closest-unreached fallback, stream round trip
    void corridorRules() {
        // Corridor along z 200 between two-high walls, with the floor block at x 5 replaced by
        // water.
        box(0, 63, 199, 10, 63, 201, STONE);
        box(0, 64, 199, 10, 65, 199, STONE);
        box(0, 64, 201, 10, 65, 201, STONE);
        box(5, 63, 200, 5, 63, 200, WATER_S);
        BlockPos t = new BlockPos(9, 64, 200);
        W w = spawn(0.5, 64, 200.5, null);
        TravelersPathNavigation nav = w.getNavigationController();
        TravelersPath p = nav.createPath(t, 1).join();
        assertTrue(p.canReach());
        assertTrue(p.getNodes().stream().anyMatch(n -> n.type == WATER && water(n.asBlockPos())));
        // Two advances so the round trip must carry next node index 2 along with nodes, types,
        // target and debug target nodes, and consume the whole buffer.
        p.advance();
        p.advance();
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        p.writeToStream(buf);
        TravelersPath q = TravelersPath.createFromStream(buf);
        assertEquals(0, buf.readableBytes());
        assertTrue(q.sameAs(p) && q.canReach());
        assertEquals(2, q.getNextNodeIndex());
        assertEquals(t, q.getTarget());
        for (int i = 0; i < p.getNodeCount(); i++) assertEquals(p.getNode(i).type, q.getNode(i).type);
        assertEquals(List.of(t), q.debugData().targetNodes().stream().map(n -> new BlockPos(n.x, n.y, n.z)).toList());

        // A malus of -1 forbids water, so the path stops at the closest reachable node, x 4, keeps
        // the original target, and reports 9 - 4 = 5 as the distance to it.
        w.setPathfindingMalus(WATER, -1);
        p = nav.createPath(t, 1).join();
        assertFalse(p.canReach());
        assertEquals(new BlockPos(4, 64, 200), p.getEndNode().asBlockPos());
        assertEquals(t, p.getTarget());
        assertEquals(5, p.getDistToTarget());
        w.discard();
    }

    @Test // the travelers path goes to tracking players each navigation tick only while debugging and debugPath are on
    void debugPathSentToTrackers() throws Exception {
        box(0, 63, 240, 10, 63, 240, STONE);
        W w = spawn(0.5, 64, 240.5, null);
        // The player is placed near the mob so it tracks it and receives its packets.
        StandInHost.movePlayer(2, 64, 240);
        // Holding the walker keeps its path in place across all 15 ticks.
        W.held = true;
        go(w, 9.5, 64, 240.5);
        List<TravelersPathFindingDebug> got = new ArrayList<>();
        var sink = StandInHost.player.connection.sink;
        // Wraps the player's outgoing sink to record path debug payloads while passing every
        // packet on.
        StandInHost.player.connection.sink = k -> { if (k instanceof ClientboundCustomPayloadPacket c && c.payload() instanceof TravelersPathFindingDebug d) got.add(d); sink.accept(k); };
        // Five ticks per round: with both switches on, one payload per tick gives 5; with
        // debugPath or isDebugging off, none. Each payload names this mob and carries the very
        // path object its navigation holds.
        int[] want = {5, 0, 0};
        for (int i = 0; i < 3; i++) {
            TravelersMain.isDebugging = i != 2;
            TravelersDebug.debugPath = i != 1;
            got.clear();
            for (int k = 0; k < 5; k++) StandInHost.tick();
            assertEquals(want[i], got.size());
            assertTrue(got.stream().allMatch(d -> d.entityId() == w.getId() && d.path() == w.getNavigationController().getPath()));
        }
        // The original sink goes back before the mob is discarded.
        StandInHost.player.connection.sink = sink;
        w.discard();
    }
}
