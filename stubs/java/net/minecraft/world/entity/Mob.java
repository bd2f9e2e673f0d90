// Stand-in for Minecraft's net.minecraft.world.entity.Mob (not the real API): only the members this project calls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.DebugPackets;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.BodyRotationControl;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathType;

public abstract class Mob extends LivingEntity {
    private static final EntityDataAccessor<Boolean> DATA_AGGRESSIVE = SynchedEntityData.defineId(Mob.class, EntityDataSerializers.BOOLEAN);
    public final GoalSelector goalSelector = new GoalSelector();
    protected MoveControl moveControl = new MoveControl(this);
    protected JumpControl jumpControl = new JumpControl(this);
    private final BodyRotationControl bodyRotationControl;
    protected PathNavigation navigation;
    private final Map<PathType, Float> pathfindingMalus = new EnumMap<>(PathType.class);
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        bodyRotationControl = createBodyControl();
        navigation = createNavigation(level);
        if (!level.isClientSide) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() { return createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0); }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_AGGRESSIVE, false);
    }

    protected void registerGoals() {}
    protected BodyRotationControl createBodyControl() { return new BodyRotationControl(this); }
    protected PathNavigation createNavigation(Level level) { return new PathNavigation(this, level); }
    public PathNavigation getNavigation() { return navigation; }
    public MoveControl getMoveControl() { return moveControl; }
    public JumpControl getJumpControl() { return jumpControl; }

    @Override
    public void setSpeed(float speed) {
        super.setSpeed(speed);
        setZza(speed);
    }

    public boolean isAggressive() { return entityData.get(DATA_AGGRESSIVE); }
    public void setAggressive(boolean aggressive) { entityData.set(DATA_AGGRESSIVE, aggressive); }
    public void setPersistenceRequired() { persistenceRequired = true; }
    public boolean isPersistenceRequired() { return persistenceRequired; }
    public int getMaxHeadYRot() { return 75; }

    public float getPathfindingMalus(PathType type) {
        Float f = pathfindingMalus.get(type);
        return f == null ? type.getMalus() : f;
    }

    public void setPathfindingMalus(PathType type, float malus) { pathfindingMalus.put(type, malus); }
    public void onPathfindingStart() {}
    public void onPathfindingDone() {}

    /**
     * Unlike Minecraft's Mob, this stub has no target selector, look control or sensing, so each
     * server step ticks only goals, navigation, the custom step, movement and jumping.
     */
    @Override
    protected void serverAiStep() {
        goalSelector.tick();
        navigation.tick();
        customServerAiStep();
        moveControl.tick();
        jumpControl.tick();
        DebugPackets.sendGoalSelector(level(), this, goalSelector);
    }

    protected void customServerAiStep() {}

    @Override
    protected void tickHeadTurn() { bodyRotationControl.clientTick(); }

    /**
     * Only the PersistenceRequired flag is saved; Minecraft's Mob also writes equipment, drop
     * chances, leash, loot table and NoAI data here.
     */
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("PersistenceRequired", persistenceRequired);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        persistenceRequired = tag.getBoolean("PersistenceRequired");
    }
}
