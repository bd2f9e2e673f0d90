/*
 * Base for mod animals that swaps vanilla goals, move control and navigation for this mod's own
 * controllers. The constructor finds its TravelersAnimal in the registry by entity type and throws
 * if none is registered. On the server it then lets subclasses fill the task and combat
 * controllers. Each server AI step ticks both task controllers, then the custom move controller
 * and navigation. Each tick updates move analysis, the animation module and sub-entity parts, and
 * on the client runs the animal's animate hook. Parts get consecutive entity ids after this
 * entity's id and take positions from bone sync records.
 */
package travelers.server.animal.entity;

import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import mod.azure.azurelib.rewrite.util.MoveAnalysis;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.control.BodyRotationControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.pathfinder.PathType;

import org.jetbrains.annotations.NotNull;

import travelers.TravelersConstants;
import travelers.client.render.animation.entity.TravelersAnimationMap;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.TravelersAnimalRegistry;
import travelers.server.animal.entity.other.IPartHaver;
import travelers.server.animal.entity.other.TravelersAnimalAnimationModule;
import travelers.server.animal.entity.other.TravelersBodyRotationControl;
import travelers.server.animal.entity.pathingsystem.control.TravelersMoveControl;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersPathNavigation;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;
import travelers.server.animal.entity.pathingsystem.vanilla.EmptyMoveControl;
import travelers.server.animal.entity.pathingsystem.vanilla.EmptyNavigation;
import travelers.server.animal.entity.task.TravelerTaskController;
import travelers.server.animal.obj.IAnimalHolder;
import travelers.server.entity.AnimalEntityPart;
import travelers.server.packet.obj.TravelersGetBonePos;
import travelers.server.packet.obj.TravelersRecordEntityBoneSync;
import travelers.util.helper.TravelersPacketDistributor;

public abstract class SmartAnimalBase extends PathfinderMob implements IAnimalHolder {

    protected final MoveAnalysis moveAnalysis;
    /**
     * Holds only overridden maluses; getPathfindingMalus falls back to the path type's own malus
     * for any type not in the map.
     */
    private final Map<TravelersPathType, Float> pathfindingMalus = Maps.newEnumMap(TravelersPathType.class);
    private final TravelersAnimal<?> animal;
    /**
     * Insertion order matters here: setId numbers the parts in this order.
     */
    private final HashMap<String, AnimalEntityPart> subEntities = new LinkedHashMap<>();
    protected TravelersMoveControl moveController;
    protected TravelersPathNavigation navigationController;
    /**
     * When set, the next clientTick skips animate once and clears the flag.
     */
    protected boolean freezeAnimator;
    private TravelerTaskController taskController;
    private TravelerTaskController combatController;
    private TravelersAnimalAnimationModule animationModule;
    /**
     * previousYaw and curSpeed carry state from one getSpeed call to the next, so each call counts
     * as one smoothing step.
     */
    private float previousYaw = 0;
    private double curSpeed = 0f;

    protected SmartAnimalBase(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);


        ResourceLocation id = EntityType.getKey(entityType);
        // Uses the key's namespace as the mod id, matching the lower-cased keys the registry
        // stores.
        this.animal = TravelersAnimalRegistry.getAnimalFromType(id.getNamespace(), entityType);
        if (animal == null) {
            throw new RuntimeException("No Animal Found for " + entityType);
        }
        if (animal.getAnimalAttributes().getEntityAttributeProperties().isPersistent())
            setPersistenceRequired();
        // The vanilla move control does nothing; movement goes through moveController, which stays
        // null until setMoveController is called.
        this.moveControl = new EmptyMoveControl(this);
        this.moveAnalysis = new MoveAnalysis(this);
        this.navigationController = createNavigationController(level);
        // Tasks are added only on the server. On the client both controllers are created lazily
        // and stay empty.
        if (!level.isClientSide) {
            addTasksToController(getTaskController(), getCombatTargeting());
        }
    }

    @NotNull
    protected BodyRotationControl createBodyControl() {
        return new TravelersBodyRotationControl(this);
    }

    /**
     * Yaw change since the last call slows the base speed, and the result eases 10% of the way
     * toward the target speed. Example: base 0.25, yaw moves from 10 to 30, turn 20, slowdown
     * 20/90≈0.222, factor ≈0.933, base ≈0.233. Running with multiplier 2 gives a target ≈0.467,
     * and from curSpeed 0 the result is ≈0.047.
     */
    public float getSpeed() {
        double speed = 0.0;
        double baseSpeed = this.getAnimal().getAnimalAttributes().getEntityAttributeProperties().getMovementSpeed();
        float scale = this.getScale();
        if (scale != 1) {
            // A larger scale lowers the speed. getScale returns 1 here, so only subclasses that
            // override it change speed this way.
            baseSpeed /= scale;
        }


        float currentYaw = this.getYRot();
        float turningAmount = Math.abs(currentYaw - this.previousYaw);

        // wrap the yaw difference so it measures the shorter way round
        turningAmount = (turningAmount + 180) % 360 - 180;
        // Example: yaw going from 355 to 5 gives a difference of 350, which wraps to -10 and ends
        // as 10.
        turningAmount = Math.abs(turningAmount);


        // Turns of 5 degrees or less cost nothing. The slowdown caps at 90 degrees, which cuts
        // speed by 30%.
        if (turningAmount > 5.0f) {
            float turnSlowdown = Math.min(1.0f, turningAmount / 90.0f);
            baseSpeed *= (1.0f - turnSlowdown * 0.3f);
        }

        // Running takes priority over water, and water over navigation. With none of these, speed
        // drops straight to 0 with no easing.
        if (this.isRunning()) {
            speed = Mth.lerp(0.1, curSpeed, baseSpeed * this.animal.getAnimalAttributes().getEntityAttributeProperties().getRunningSpeedMultiplier());
        } else if (this.isInWater()) {
            speed = Mth.lerp(0.1, curSpeed, baseSpeed * this.animal.getAnimalAttributes().getEntityAttributeProperties().getSwimmingSpeedMultiplier());
        } else if (this.getNavigationController().isInProgress()) {
            speed = Mth.lerp(0.1, curSpeed, baseSpeed);
        }

        this.previousYaw = currentYaw;
        this.curSpeed = speed;

        return (float) speed;
    }

    public boolean isRunning() {
        // An aggressive or panicking animal runs, unless it is in water and canRunInWater is
        // false.
        return (this.isAggressive() || this.isPanicking()) && (!this.isInWater() || this.canRunInWater());
    }

    protected abstract boolean canRunInWater();

    protected abstract TravelersPathNavigation createNavigationController(Level level);

    @Override
    public float getWalkTargetValue(@NotNull BlockPos pos, @NotNull LevelReader level) {
        // isAnimal is false by default, so the vanilla value is used. When isAnimal is true, grass
        // below scores 10 and any other block scores by light level.
        return this.isAnimal() ? (level.getBlockState(pos.below()).is(Blocks.GRASS_BLOCK) ? 10.0F : level.getPathfindingCostFromLightLevels(pos)) : super.getWalkTargetValue(pos, level);
    }

    /**
     * Only IPartHaver entities accept parts; any other entity logs an error and drops the part.
     */
    public void addSubEntity(String name, AnimalEntityPart entityPart) {
        if (!(this instanceof IPartHaver<?>)) {
            TravelersConstants.LOGGER.error("You added a subentity to an entity that doesn't implement IPartHaver<?>");
            return;
        }
        this.subEntities.put(name, entityPart);
    }

    @Override
    public void setId(int id) {
        super.setId(id);
        // sub entities take the ids following this entity's id
        if (this instanceof IPartHaver<?>) {
            // Only parts already in the map when setId runs get numbered. For example, id 40 with
            // two parts gives them 41 and 42.
            for (AnimalEntityPart part : this.subEntities.values()) {
                // Ids follow the order parts were added, the same on both sides.
                id++;
                part.setId(id);
            }
        }
    }

    @Override
    public void tick() {
        super.tick();
        // Move analysis is updated before the animation module ticks and the parts tick.
        this.moveAnalysis.update();
        this.getAnimationModule().tick();
        this.subEntities.forEach((name, entityPart) -> entityPart.tick(this));
        if (!level().isClientSide()) {
            if (this instanceof IPartHaver<?>) {
                // Sends a bone-position request naming this entity's dimension and UUID to the
                // first player whose view includes this chunk. Nothing is sent when no such player
                // exists.
                if (level().getServer() != null && level() instanceof ServerLevel serverLevel)
                    serverLevel.getChunkSource().chunkMap.getPlayers(chunkPosition(), false).stream().findFirst()
                            .ifPresent(player -> TravelersPacketDistributor.sendToPlayer(player, new TravelersGetBonePos(level().dimension().location(), this.getStringUUID())));
            }
        } else {
            clientTick();
        }
    }

    /**
     * Runs from the SmartAnimalBase constructor, before any subclass field initializers, so
     * overrides must not depend on subclass fields.
     */
    protected void addTasksToController(TravelerTaskController taskController, TravelerTaskController combatTargeting) {

    }

    private void clientTick() {
        if (!this.freezeAnimator) {
            this.animal.animate(this, moveAnalysis, getAnimationModule().getManager());
        } else {
            this.freezeAnimator = false;
        }
        TravelersAnimationMap.tick(this);
    }

    public boolean isAnimal() {
        return false;
    }

    /**
     * DO NOT USE, USE setPathfindingMalus(TravelersPathType pathType, float malus) INSTEAD
     */
    @Override
    public final void setPathfindingMalus(@NotNull PathType pathType, float malus) {
    }

    public void setPathfindingMalus(TravelersPathType pathType, float malus) {
        this.pathfindingMalus.put(pathType, malus);
    }

    public float getPathfindingMalus(TravelersPathType pathType) {
        Float malus = this.pathfindingMalus.get(pathType);
        // Falls back to the malus that TravelersPathType itself carries.
        return malus == null ? pathType.getMalus() : malus;
    }

    @Override
    protected final void registerGoals() {
    }

    @NotNull
    protected PathNavigation createNavigation(@NotNull Level level) {
        return new EmptyNavigation(this, this.level());
    }


    @Override
    public void aiStep() {
        super.aiStep();
    }

    /**
     * Task and combat controllers tick first, then movement, then navigation. The last two are
     * skipped while they are null.
     */
    protected void customServerAiStep() {
        this.getTaskController().tickController();
        this.getCombatTargeting().tickController();

        if (this.moveController != null) {
            this.moveController.tick();
        }
        if (this.navigationController != null) {
            this.navigationController.tick();
        }
    }

    public void stopInPlace() {
        this.getNavigationController().stop();
        this.setXxa(0);
        this.setYya(0);
        this.setSpeed(0);
    }

    public boolean avoidsLight() {
        return false;
    }

    public TravelerTaskController getTaskController() {
        // Created lazily, so the call from the constructor works even before any other setup.
        if (this.taskController == null) this.taskController = new TravelerTaskController();
        return this.taskController;
    }

    public TravelerTaskController getCombatTargeting() {
        if (this.combatController == null) this.combatController = new TravelerTaskController();
        return this.combatController;
    }

    public double jumpHeight() {
        return this.maxUpStep();
    }

    public boolean canMove() {
        return true;
    }

    public boolean isAmphibian() {
        return false;
    }

    @Override
    public TravelersAnimal<?> getAnimal() {
        return this.animal;
    }

    public float getTurnMultiplier() {
        return 1f;
    }

    /**
     * Always 1 here; it divides the base speed in getSpeed.
     */
    public float getScale() {
        return 1;
    }

    public TravelersAnimalAnimationModule getAnimationModule() {
        if (this.animationModule == null) this.animationModule = new TravelersAnimalAnimationModule(this);
        return this.animationModule;
    }

    public void updateSubEntityPosition(TravelersRecordEntityBoneSync travelersRecordEntityBoneSync) {
        // Records for another entity's UUID, or with a hook that names no part, are ignored.
        if (!travelersRecordEntityBoneSync.entityId().equals(this.getStringUUID())) return;
        AnimalEntityPart part = this.subEntities.get(travelersRecordEntityBoneSync.hook());
        if (part != null) {
            part.setPosition(new float[]{travelersRecordEntityBoneSync.vector3f().x(), travelersRecordEntityBoneSync.vector3f().y(), travelersRecordEntityBoneSync.vector3f().z()});
        }
    }

    public float getRenderScale() {
        return (float) (this.getAnimal().getAnimalAttributes().getEntityBaseProperties().getRenderScale());
    }

    public MoveAnalysis getMoveAnalysis() {
        return moveAnalysis;
    }

    /**
     * Returns the live map, so additions from callers bypass the IPartHaver check in addSubEntity.
     */
    public HashMap<String, AnimalEntityPart> getSubEntities() {
        return subEntities;
    }

    public TravelersMoveControl getMoveController() {
        return this.moveController;
    }

    public void setMoveController(TravelersMoveControl travelersMoveControl) {
        this.moveController = travelersMoveControl;
    }

    public TravelersPathNavigation getNavigationController() {
        return this.navigationController;
    }

    public void setNavigationController(TravelersPathNavigation travelersPathNavigation) {
        this.navigationController = travelersPathNavigation;
    }
}
