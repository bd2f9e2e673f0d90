/*
 * Checks how the smart-animal base ties an entity to the animal it was registered under, and how
 * its speed, body turning, animation counters and task controller behave, all driven through a
 * world ticked by hand. Two animals are registered once before the world starts, and each test
 * spawns fresh entities from their types. Job gives the controller tasks whose start condition can
 * be flipped between ticks and whose ticks can be counted, so the priority test can tell which
 * task ran from the counters alone.
 */
package travelers.server;

import static org.junit.jupiter.api.Assertions.*;
import static travelers.server.animal.entity.task.TaskGoal.*;
import static travelers.server.animal.entity.task.TravelerTaskBase.Priority.*;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.common.custom.GoalDebugPayload.DebugGoal;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.*;
import standin.StandInHost;
import travelers.TravelersDebug;
import travelers.server.animal.*;
import travelers.server.animal.entity.GenderedSmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.navigation.*;
import travelers.server.animal.entity.task.*;
import travelers.server.animal.obj.TravelersAnimalAttributes;
import travelers.server.animal.obj.attributes.*;
import travelers.server.animal.obj.locator.SingleTextureLocator;

class AnimalTaskJobsTest {
    static TravelersAnimal<Beast> beast;
    static TravelersAnimal<Critter> critter;

    /**
     * Task that may start only while the mutable able flag is set and whose tick just increments
     * n, counting how many steps it actually ran.
     */
    static class Job extends TravelerTaskBase {
        boolean able;
        int n;
        Job(Priority p, boolean able, TaskGoal... g) { super(p, g); this.able = able; }
        public boolean canStart() { return able; }
        protected void tick() { n++; }
    }

    static class Beast extends GenderedSmartAnimalBase {
        Beast(EntityType<? extends PathfinderMob> t, Level l) { super(t, l); }
        protected boolean canRunInWater() { return false; }
        protected TravelersPathNavigation createNavigationController(Level l) { return new TravelersGroundNavigation(this, l); }
        /**
         * Occupation tasks go in as LOW, HIGH, NORMAL, yet the priority test reads them back as
         * high, normal, low, so the controller orders them by priority. HIGH starts unable, and
         * the LOWEST task goes to the no-occupation list.
         */
        protected void addTasksToController(TravelerTaskController c, TravelerTaskController x) {
            c.addTask(new Job(LOW, true)).addTask(new Job(HIGH, false, HUNGER, SLEEP)).addTask(new Job(NORMAL, true, SLEEP))
                    .addTaskNoOccupation(new Job(LOWEST, true, HUNGER));
        }
    }

    static class Critter extends Beast {
        Critter(EntityType<? extends PathfinderMob> t, Level l) { super(t, l); }
    }

    @BeforeAll
    static void world() {
        // Persistent, with render scale 1.5 that becomes 2 once the entity is male.
        beast = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<>("t6", "beast",
                new EntityAttributeProperties<>(Beast::new, MobCategory.CREATURE).setPersistent(true),
                new EntityBaseProperties(new SingleTextureLocator<>()).setRenderScale(1.5).setRenderScaleMale(2))));
        // Not persistent; movement speed 0.2 times running multiplier 2 gives the 0.4 target
        // checked in the speed test.
        critter = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<>("t6", "critter",
                new EntityAttributeProperties<>(Critter::new, MobCategory.CREATURE).setMovementSpeed(0.2).setRunningSpeedMultiplier(2),
                new EntityBaseProperties(new SingleTextureLocator<>()))));
        StandInHost.load(true);
        StandInHost.startWorld();
    }

    /**
     * Gravity is off so the entity stays at (0.5, 10, 0.5) while the world ticks.
     */
    static <T extends Beast> T spawn(TravelersAnimal<T> a) {
        @SuppressWarnings("unchecked") T b = (T) a.getEntityType().get().create(StandInHost.level);
        b.moveTo(0.5, 10, 0.5, 0, 0);
        b.setNoGravity(true);
        StandInHost.level.addFreshEntity(b);
        return b;
    }

    static void tick(int n) { for (int i = 0; i < n; i++) StandInHost.tick(); }

    @Test // type lookup, persistence, server-only tasks, gender save and render scale
    void animalFromItsType() {
        Beast b = spawn(beast);
        Critter c = spawn(critter);
        assertSame(beast, b.getAnimal());
        assertSame(critter, c.getAnimal());
        assertTrue(b.isPersistenceRequired());
        assertFalse(c.isPersistenceRequired());
        // Entity type built from Beast but never registered as an animal, so creating it must fail
        // with a message containing "No Animal Found".
        EntityType<Beast> stray = Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("t6", "stray"),
                EntityType.Builder.of(Beast::new, MobCategory.CREATURE).build("t6:stray"));
        DefaultAttributes.put(stray, Beast.createMobAttributes().build());
        assertTrue(assertThrows(RuntimeException.class, () -> stray.create(StandInHost.level)).getMessage().contains("No Animal Found"));
        assertEquals(3, b.getTaskController().getPossibleTasks().size());
        assertEquals(1, b.getTaskController().getPossibleTasksNoOccupations().size());
        // After two ticks the entity exists on the client level, and its copy there must hold no
        // tasks in either list.
        tick(2);
        Beast copy = (Beast) StandInHost.clientLevel.getEntity(b.getId());
        assertTrue(copy.getTaskController().getPossibleTasks().isEmpty() && copy.getTaskController().getPossibleTasksNoOccupations().isEmpty());
        assertEquals(1.5f, b.getRenderScale());
        b.setMale(true);
        assertEquals(2f, b.getRenderScale());
        // Gender is saved under tl.isMale and read back into a new entity of the same type.
        CompoundTag tag = new CompoundTag();
        b.addAdditionalSaveData(tag);
        assertTrue(tag.getBoolean("tl.isMale"));
        Beast loaded = (Beast) beast.getEntityType().get().create(StandInHost.level);
        loaded.readAdditionalSaveData(tag);
        assertTrue(loaded.isMale());
    }

    @Test // getSpeed eases toward base * running multiplier while aggressive, slower in a sharp turn, 0 when idle
    void speedEasesByStateAndTurning() {
        // Created but never added to the world, so only these calls change its speed.
        Critter c = (Critter) critter.getEntityType().get().create(StandInHost.level);
        c.setYRot(0);
        c.setAggressive(true);
        // Each call moves the speed a tenth of the way to its target: from 0 toward 0.2 * 2 = 0.4,
        // the first call returns 0.04.
        assertEquals(0.04f, c.getSpeed(), 1e-6);
        float s = 0;
        // After 200 calls the remaining gap, 0.4 * 0.9^200, is far below the tolerance.
        for (int i = 0; i < 200; i++) s = c.getSpeed();
        assertEquals(0.4f, s, 1e-5);
        c.setYRot(90);
        // A 90-degree turn lowers the target to 0.28, and one call closes a tenth of the gap: 0.4
        // - 0.012 = 0.388.
        assertEquals(0.4f + 0.1f * (0.28f - 0.4f), c.getSpeed(), 1e-5);
        c.setAggressive(false);
        // Not aggressive, the speed drops straight to 0 with no easing.
        assertEquals(0f, c.getSpeed());
    }

    @Test // standing still >10 ticks turns the body toward the head; animation module ticks once per entity tick
    void bodyTurnAndAnimationModuleThroughTick() {
        Beast b = spawn(beast);
        b.setYRot(0);
        b.yBodyRot = 0;
        b.yHeadRot = 60;
        b.getAnimationModule().resetAttackTicks();
        // For the first 10 ticks of standing still the body keeps its angle, while the attack
        // counter, reset just before, counts one per tick up to 10.
        tick(10);
        assertEquals(0f, b.yBodyRot);
        assertEquals(10, b.getAnimationModule().curAttackTicks);
        tick(1);
        // On the eleventh tick the body turns 12 degrees, a fifth of the 60-degree gap to the
        // head.
        assertEquals(12f, b.yBodyRot, 1e-4);
        tick(18);
        // At 29 ticks the grounded check holds; on the thirtieth it turns false and the attack
        // counter is back at 0.
        assertTrue(b.getAnimationModule().isGroundedLongEnough());
        tick(1);
        assertFalse(b.getAnimationModule().isGroundedLongEnough());
        assertEquals(0, b.getAnimationModule().curAttackTicks);
    }

    @Test // tasks run by priority each server AI step; no-occupation tasks alongside; goal debug label on the client
    void tasksByPriorityAndGoalLabel() {
        TravelersDebug.debugGoal = true;
        Beast b = spawn(beast);
        List<TravelerTaskBase> t = b.getTaskController().getPossibleTasks();
        // Index order here is priority order, not the order Beast added the tasks in.
        Job high = (Job) t.get(0), normal = (Job) t.get(1), low = (Job) t.get(2);
        Job free = (Job) b.getTaskController().getPossibleTasksNoOccupations().get(0);
        tick(2);
        // HIGH cannot start, so NORMAL runs and keeps LOW out; the no-occupation task runs beside
        // it, so after two ticks NORMAL and free each ticked twice and LOW never.
        assertTrue(normal.isRunning() && !high.isRunning() && !low.isRunning() && free.isRunning());
        assertEquals(List.of(2, 0, 2), List.of(normal.n, low.n, free.n));
        normal.able = false;
        tick(1);
        // Once NORMAL is unable it stops within a tick and LOW, the next able task, takes over.
        assertTrue(!normal.isRunning() && low.isRunning());
        high.able = true;
        free.able = false;
        tick(1);
        // HIGH becoming able displaces LOW in the same tick, and the free task stops once unable:
        // HIGH 1, LOW 1, NORMAL still 2, free 3.
        assertTrue(high.isRunning() && !low.isRunning() && !free.isRunning());
        assertEquals(List.of(1, 1, 2, 3), List.of(high.n, low.n, normal.n, free.n));
        // The client renderer lists every task with a priority number from 3 for HIGH to 0 for
        // LOWEST, whether it runs, and its name with its goals shortened, as in [HUN,SLE].
        assertEquals(List.of(new DebugGoal(3, true, "Job [HUN,SLE]"), new DebugGoal(2, false, "Job [SLE]"), new DebugGoal(1, false, "Job"),
                new DebugGoal(0, false, "Job [HUN]")), Minecraft.getInstance().debugRenderer.goalSelectorRenderer.goalSelectors.get(b.getId()).goals());
    }
}
