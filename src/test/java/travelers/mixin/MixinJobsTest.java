/*
 * Checks how the travelers animal code behaves around debug output: entity parts in the server and
 * client levels, part hitboxes in a rendered frame, path and goal debug packets, and which debug
 * overlays draw under which flags. setUp builds one shared world holding a Beast at x=3 and a
 * vanilla Cow at x=-3. It records every packet sent to the main player in got and passes each one
 * on to the client, while a second, distant player records into far. Tests share this static
 * state, so reset runs after each test: only debugPath is left on, debugging is on, reduced debug
 * info is off, and any error recorded by the mixin agent fails the test.
 */
package travelers.mixin;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.BufferBuilder.Vertex;
import java.util.*;
import mod.azure.azurelib.core.object.Color;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.debug.*;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.*;
import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.network.protocol.common.custom.GoalDebugPayload.DebugGoal;
import net.minecraft.network.protocol.game.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.ai.goal.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.pathfinder.*;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.*;
import static standin.StandInHost.*;
import travelers.*;
import travelers.server.animal.*;
import travelers.server.animal.entity.*;
import travelers.server.animal.entity.other.*;
import travelers.server.animal.entity.pathingsystem.*;
import travelers.server.animal.entity.pathingsystem.navigation.*;
import travelers.server.animal.entity.pathingsystem.node.obj.*;
import travelers.server.animal.entity.task.*;
import travelers.server.animal.obj.*;
import travelers.server.animal.obj.attributes.*;
import travelers.server.animal.obj.locator.*;
import travelers.server.entity.*;
import travelers.util.*;

class MixinJobsTest {
    /**
     * A smart animal with two coloured parts and two tasks, so the part, hitbox and goal tests
     * have known ids, colours and task labels to check.
     */
    static class Beast extends SmartAnimalBase implements IPartHaver<AnimalEntityPart> {
        /**
         * Neck is added before tail, and partHitboxes depends on that order: it expects the client
         * neck's id to be the parent's id plus one.
         */
        Beast(EntityType<? extends PathfinderMob> t, Level l) { super(t, l); addSubEntity("neck", part(Color.BLUE)); addSubEntity("tail", part(Color.RED)); }
        /**
         * The colour is what lets min pick out this part's box among all the line vertices of a
         * frame.
         */
        AnimalEntityPart part(Color c) { var p = new AnimalEntityPart(this, .5f, .5f); p.setColor(c); return p; }
        protected boolean canRunInWater() { return false; }
        protected TravelersPathNavigation createNavigationController(Level l) { return new TravelersGroundNavigation(this, l); }
        /**
         * Nap is added with addTask and Eat with addTaskNoOccupation; goalPackets expects both to
         * be reported, in that order.
         */
        protected void addTasksToController(TravelerTaskController c, TravelerTaskController t) { c.addTask(new Nap()); c.addTaskNoOccupation(new Eat()); }
        public HashMap<String, AnimalEntityPart> subEntityParts() { return getSubEntities(); }
    }

    /**
     * A HIGHEST-priority task that can always start; goalPackets expects it as priority 4,
     * running.
     */
    static class Nap extends TravelerTaskBase { Nap() { super(Priority.HIGHEST); } public boolean canStart() { return true; } }
    /**
     * A LOW task with two goals that never starts; goalPackets expects it as priority 1, not
     * running, labelled "Eat [HUN,SLE]".
     */
    static class Eat extends TravelerTaskBase { Eat() { super(Priority.LOW, TaskGoal.HUNGER, TaskGoal.SLEEP); } public boolean canStart() { return false; } }
    /**
     * A plain vanilla mob, so its goals show how non-travelers mobs are reported.
     */
    static class Cow extends PathfinderMob {
        Cow(EntityType<? extends PathfinderMob> t, Level l) { super(t, l); goalSelector.addGoal(5, new Look()); goalSelector.addGoal(2, new Idle()); }
    }
    static class Idle extends Goal { public boolean canUse() { return true; } }
    static class Look extends Goal { public boolean canUse() { return false; } }

    /**
     * Each name is appended to "debug" to give a TravelersDebug field name. The order matches the
     * renderer array in overlays, so FLAGS[j] switches r[j].
     */
    static final String[] FLAGS = {"Path", "Goal", "Water", "ChunkBorder", "HeightMap", "CollisionBox", "Neighbors", "Structures", "Light",
            "WorldGenAttempt", "SolidFace", "ChunkRender", "SkyLight"};
    /**
     * got holds every packet sent to the main player; far holds every packet sent to the player at
     * x=5000.
     */
    static final List<Packet<?>> got = new ArrayList<>(), far = new ArrayList<>();
    static Beast animal;
    static Cow cow;
    static Minecraft mc;

    @BeforeAll
    static void setUp() {
        TravelersAnimal<Beast> beast = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<>("t3", "beast",
                new EntityAttributeProperties<>(Beast::new, MobCategory.CREATURE), new EntityBaseProperties(new SingleTextureLocator<>()))));
        load(true);
        startWorld();
        mc = Minecraft.getInstance();
        // Passing each packet on to the client is what puts the spawned mobs into clientLevel,
        // which partHitboxes and overlays read.
        player.connection.sink = p -> { got.add(p); toClient(p); };
        var other = new ServerPlayer(server, level, UUID.randomUUID());
        // Placed far from both mobs, so pathPackets can check that debug payloads never reach a
        // player who is not near them.
        other.setPos(5000, 64, 0);
        other.connection.sink = far::add;
        level.addNewPlayer(other);
        EntityType<Cow> cowType = EntityType.Builder.of(Cow::new, MobCategory.CREATURE).build("t3:cow");
        // Without default attributes, creating the cow type would give a mob with no attribute
        // map.
        DefaultAttributes.put(cowType, Mob.createMobAttributes().build());
        // No gravity keeps both mobs at y 64 between ticks, so positions checked by the hitbox
        // test stay fixed.
        animal = spawn((Beast) beast.getEntityType().get().create(level), 3);
        cow = spawn(cowType.create(level), -3);
        // One tick so the spawn packets reach the client before any test runs.
        tick();
    }

    static <T extends Mob> T spawn(T e, double x) { e.setNoGravity(true); e.setPos(x, 64, 2); level.addFreshEntity(e); return e; }

    /**
     * A name with no matching public static field throws NoSuchFieldException and fails the
     * calling test.
     */
    static void flag(String f, boolean on) throws Exception { TravelersDebug.class.getField("debug" + f).setBoolean(null, on); }

    static void reduced(boolean on) { level.getGameRules().getRule(GameRules.RULE_REDUCEDDEBUGINFO).set(on, null); }

    @AfterEach
    void reset() throws Exception {
        // Turns every flag off except Path, which is the default state that pathPackets case 0
        // expects.
        for (String f : FLAGS) flag(f, f.equals("Path"));
        TravelersDebug.onlyDebugTLAnimals = false;
        TravelersMain.isDebugging = true;
        reduced(false);
        // Fails the test that just ran if the mixin agent recorded an error while it ran.
        assertNull(standin.mixin.MixinAgent.lastError);
    }

    /**
     * Unwraps the custom-payload packets in got, keeping the order they were sent.
     */
    static List<CustomPacketPayload> payloads() {
        return got.stream().filter(p -> p instanceof ClientboundCustomPayloadPacket).map(p -> ((ClientboundCustomPayloadPacket) p).payload()).toList();
    }

    @Test // a part in a server level is found by id until removed, and never tracked for the player
    void partInServerLevel() {
        AnimalEntityPart neck = animal.getSubEntities().get("neck"), tail = animal.getSubEntities().get("tail");
        int id = neck.getId(), t = tail.getId();
        // Adding the part to the server level on its own lets the test check lookup by id and
        // client tracking for it.
        level.addFreshEntity(neck);
        tick();
        assertSame(neck, level.getEntityOrPart(id));
        // The part is never sent to the client even though the server level knows it.
        assertNull(clientLevel.getEntity(id));
        neck.discard();
        assertNull(level.getEntityOrPart(id));
        // Calls the level's tracking callbacks directly: tracking start makes the tail findable
        // only through getEntityOrPart, and tracking end removes it.
        var cb = level.new EntityCallbacks();
        cb.onTrackingStart(tail);
        assertNull(level.getEntity(t));
        assertSame(tail, level.getEntityOrPart(t));
        cb.onTrackingEnd(tail);
        assertNull(level.getEntityOrPart(t));
    }

    static float[] min(List<Vertex> vs, int color, Vec3 o) {
        // Starts at 1e9 so that the first matching vertex always sets the minimum.
        float[] m = {1e9f, 1e9f, 1e9f};
        // Exactly 24 vertices of the colour are expected: a box outline is 12 edges of 2 vertices
        // each.
        assertEquals(24, vs.stream().filter(v -> v.color == color).peek(v -> { m[0] = Math.min(m[0], v.x); m[1] = Math.min(m[1], v.y); m[2] = Math.min(m[2], v.z); }).count());
        // Subtracting o turns the camera-relative minimum into a corner relative to the entity.
        return new float[]{m[0] - (float) o.x, m[1] - (float) o.y, m[2] - (float) o.z};
    }

    @Test // client parts take their server parts' ids, in the order added (not hash order); the parent's hitbox draws each part's box in its colour, offset, at the frame's partial tick
    void partHitboxes() {
        Beast c = (Beast) clientLevel.getEntity(animal.getId());
        var parts = c.getSubEntities();
        var hashOrder = new HashMap<String, Integer>();
        parts.keySet().forEach(n -> hashOrder.put(n, 0));
        // Shows that a HashMap would list tail first, so the check below proves part ids follow
        // the order the parts were added.
        assertEquals(List.of("tail", "neck"), List.copyOf(hashOrder.keySet()));
        animal.getSubEntities().forEach((n, p) -> assertEquals(p.getId(), parts.get(n).getId(), n));
        assertEquals(c.getId() + 1, parts.get("neck").getId());
        parts.get("neck").setPosition(new float[]{(float) c.getX() + 1, (float) c.getY() + 2, (float) c.getZ()});
        parts.get("tail").setPosition(new float[]{(float) c.getX(), (float) c.getY(), (float) c.getZ() - 1});
        tick();
        // Moving the neck after the tick gives it a different previous and current position, so
        // the frame has to interpolate between them.
        parts.get("neck").setPosition(new float[]{(float) c.getX() + 2, (float) c.getY() + 2, (float) c.getZ()}); // moved since the tick
        mc.getEntityRenderDispatcher().setRenderHitBoxes(true);
        TravelersMain.isDebugging = false;
        // Renders at partial tick .75 with hitboxes on and debugging off.
        mc.renderFrame(.75f);
        List<Vertex> vs = mc.lastFrame.getBuffer(RenderType.lines()).vertices;
        // o is the client beast's position relative to the camera.
        Vec3 o = c.position().subtract(mc.gameRenderer.getMainCamera().getPosition());
        // Neck moved from x+1 to x+2, so at .75 it sits at 1+.75*1=1.75; half of the .5 width
        // gives a minimum x of 1.5, the bottom is at y+2, and z is 0-.25.
        assertArrayEquals(new float[]{1.5f, 2, -.25f}, min(vs, 0xFF0000FF, o), 1e-4f);
        // The tail did not move, so its box minimum is just its position less .25 in x and z:
        // (-.25, 0, -1.25).
        assertArrayEquals(new float[]{-.25f, 0, -1.25f}, min(vs, 0xFFFF0000, o), 1e-4f);
    }

    @Test // path payloads reach only the watching player, under debugging and debugPath, not with reduced debug info
    void pathPackets() throws Exception {
        Path path = new Path(List.of(new Node(0, 64, 0)), BlockPos.ZERO, true);
        // Case 0 keeps the defaults; each later case changes a single setting: only travelers
        // animals, debugPath off, debugging off, and reduced debug info on.
        Runnable[] cases = {() -> {}, () -> TravelersDebug.onlyDebugTLAnimals = true, () -> TravelersDebug.debugPath = false,
                () -> TravelersMain.isDebugging = false, () -> reduced(true)};
        for (int i = 0; i < cases.length; i++) {
            // Restores the defaults before every case, because each case changes shared flags.
            reset();
            cases[i].run();
            got.clear();
            DebugPackets.sendPathFindingPacket(level, animal, path, 1);
            DebugPackets.sendPathFindingPacket(level, cow, path, 1);
            // The distant player gets nothing in any case.
            assertTrue(far.isEmpty());
            // Payloads map to "c" for the cow and "a" otherwise: case 0 expects both mobs, case 1
            // only the animal, and the rest expect none.
            assertEquals(i == 0 ? "[a, c]" : i == 1 ? "[a]" : "[]", payloads().stream().map(p -> ((PathfindingDebugPayload) p).entityId() == cow.getId() ? "c" : "a").toList().toString());
        }
    }

    static List<DebugGoal> goals(Mob m) {
        // Takes the first goal payload for the mob; orElseThrow fails the test when none was sent.
        return payloads().stream().filter(p -> p instanceof GoalDebugPayload g && g.entityId() == m.getId()).map(p -> ((GoalDebugPayload) p).goals()).findFirst().orElseThrow();
    }

    @Test // under debugGoal a smart animal's tasks go labelled, highest priority first; a vanilla mob's goals otherwise
    void goalPackets() {
        got.clear();
        tick();
        // With debugGoal off, a tick sends no goal payload for either mob.
        assertTrue(payloads().stream().noneMatch(p -> p instanceof GoalDebugPayload));
        TravelersDebug.debugGoal = true;
        got.clear();
        tick();
        // Tasks are listed highest priority first: HIGHEST becomes 4 and LOW becomes 1, and each
        // goal adds the first three letters of its name in brackets.
        assertEquals(List.of(new DebugGoal(4, true, "Nap"), new DebugGoal(1, false, "Eat [HUN,SLE]")), goals(animal));
        // The vanilla goals keep their own priorities and the order they were added, with Look (5)
        // ahead of Idle (2).
        assertEquals(List.of(new DebugGoal(5, false, "Look"), new DebugGoal(2, true, "Idle")), goals(cow));
    }

    @Test // each overlay only under its flag, the vanilla path unless onlyDebugTLAnimals, the travelers path under debugPath
    void overlays() throws Exception {
        DebugRenderer d = mc.debugRenderer;
        ((TravelersDebugAdditions) d).travelers$DebugAdditions().addPath(animal.getId(), new TravelersPath(List.of(new TravelersNode(0, 64, 0)), BlockPos.ZERO, true), 1);
        // Listed in FLAGS order, so r[j] is the renderer switched by FLAGS[j].
        DebugRenderer.Recorder[] r = Arrays.stream(new Object[]{d.pathfindingRenderer, d.goalSelectorRenderer, d.waterDebugRenderer, d.chunkBorderRenderer,
                d.heightMapRenderer, d.collisionBoxRenderer, d.neighborsUpdateRenderer, d.structureRenderer, d.lightDebugRenderer,
                d.worldGenAttemptRenderer, d.solidFaceRenderer, d.chunkRenderer, d.skyLightSectionDebugRenderer}).toArray(DebugRenderer.Recorder[]::new);
        // -2: all flags, not debugging; -1: debugPath, onlyDebugTLAnimals; i: flag i alone
        for (int i = -2; i < r.length; i++) {
            // Case -2 turns every flag on. Case -1 turns on only flag 0 (Path), because max(-1, 0)
            // is 0. Case i turns on only flag i.
            for (int f = 0; f < FLAGS.length; f++) flag(FLAGS[f], i == -2 || f == Math.max(i, 0));
            TravelersDebug.onlyDebugTLAnimals = i < 0;
            TravelersMain.isDebugging = i != -2;
            // want and drawn have one extra last slot, which stands for the travelers path
            // overlay.
            int[] before = Arrays.stream(r).mapToInt(x -> x.renderCount).toArray(), want = new int[r.length + 1], drawn = new int[r.length + 1];
            mc.renderFrame(0);
            // Only renderer i should draw. Case -2 draws nothing because debugging is off, and
            // case -1 draws no vanilla path because onlyDebugTLAnimals is on.
            if (i >= 0) want[i] = 1;
            // The travelers path draws in case -1 and case 0, the only cases with debugPath on
            // while debugging is on.
            want[r.length] = i == -1 || i == 0 ? 1 : 0;
            for (int j = 0; j < r.length; j++) drawn[j] = r[j].renderCount - before[j];
            // The travelers path counts as drawn if any line vertex in the frame is opaque green.
            drawn[r.length] = mc.lastFrame.getBuffer(RenderType.lines()).vertices.stream().anyMatch(v -> v.color == 0xFF00FF00) ? 1 : 0;
            assertArrayEquals(want, drawn, "case " + i);
        }
    }
}
