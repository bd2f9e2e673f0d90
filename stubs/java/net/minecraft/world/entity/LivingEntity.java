// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity (not the real API): only the members this project calls.
package net.minecraft.world.entity;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);
    private final AttributeSupplier attributes;
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO, xxa, yya, zza;
    protected boolean jumping;
    private float speed;
    private int noJumpDelay, lerpSteps;
    private Vec3 lerpPos;
    private float lerpYRot, lerpXRot;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = DefaultAttributes.getSupplier(type);
        setHealth(getMaxHealth());
        refreshDimensions();
        setYRot(random.nextFloat() * 360.0F);
        yHeadRot = yBodyRot = getYRot();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED).add(Attributes.STEP_HEIGHT)
                .add(Attributes.GRAVITY).add(Attributes.WATER_MOVEMENT_EFFICIENCY);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) { builder.define(DATA_HEALTH_ID, 1.0F); }

    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }
    public float getHealth() { return entityData.get(DATA_HEALTH_ID); }
    public void setHealth(float health) { entityData.set(DATA_HEALTH_ID, Mth.clamp(health, 0.0F, getMaxHealth())); }
    public final float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    @Override
    public boolean isAlive() { return !isRemoved() && getHealth() > 0; }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // No armor, invulnerability ticks or knockback here; Minecraft's hurt applies them.
        if (level().isClientSide || !isAlive() || amount <= 0) return false;
        setHealth(getHealth() - amount);
        // Removed at once here; Minecraft calls die for drops and removes the entity after its
        // death animation.
        if (getHealth() <= 0) remove(RemovalReason.KILLED);
        return true;
    }

    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public void setXxa(float xxa) { this.xxa = xxa; }
    public void setYya(float yya) { this.yya = yya; }
    public void setZza(float zza) { this.zza = zza; }
    public void setJumping(boolean jumping) { this.jumping = jumping; }

    @Override
    public float getYHeadRot() { return yHeadRot; }

    @Override
    public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }

    /**
     * Always 1 here; Minecraft combines the SCALE attribute with a baby's age scale.
     */
    public float getScale() { return 1.0F; }

    @Override
    public EntityDimensions getDimensions(Pose pose) { return getType().getDimensions().scale(getScale()); }

    public boolean canStandOnFluid(FluidState fluid) { return false; }
    /**
     * Always false here; Minecraft reports a bed sleeping position.
     */
    public boolean isSleeping() { return false; }

    @Override
    public float maxUpStep() { return (float) getAttributeValue(Attributes.STEP_HEIGHT); }

    @Override
    public void baseTick() {
        super.baseTick();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
    }

    @Override
    public void tick() {
        super.tick();
        aiStep();
        tickHeadTurn();
    }

    protected void tickHeadTurn() {
        double dx = getX() - xo, dz = getZ() - zo;
        if (dx * dx + dz * dz > 0.0025) yBodyRot = (float) Math.toDegrees(Mth.atan2(dz, dx)) - 90.0F;
        float d = (float) Mth.wrapDegrees(yHeadRot - yBodyRot);
        if (Math.abs(d) > 75.0F) yBodyRot += d - Math.signum(d) * 75.0F;
    }

    @Override
    public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps) {
        lerpPos = new Vec3(x, y, z);
        lerpYRot = yRot;
        lerpXRot = xRot;
        lerpSteps = steps;
    }

    /** A copy given lerpTo covers 1/steps of the rest of the way each tick. */
    public void aiStep() {
        if (noJumpDelay > 0) noJumpDelay--;
        if (lerpSteps > 0) {
            float f = 1.0F / lerpSteps--;
            setPos(position().lerp(lerpPos, f));
            setYRot(Mth.rotLerp(f, getYRot(), lerpYRot));
            setXRot(Mth.lerp(f, getXRot(), lerpXRot));
        }
        if (level().isClientSide) return;
        serverAiStep();
        if (!jumping) noJumpDelay = 0;
        else if (isInLiquid()) setDeltaMovement(getDeltaMovement().add(0, 0.04, 0));
        else if (onGround() && noJumpDelay == 0) {
            Vec3 v = getDeltaMovement();
            // Fixed 0.42 here; Minecraft's jump power comes from the JUMP_STRENGTH attribute, the
            // block's jump factor and jump boost, plus a sprint push.
            setDeltaMovement(v.x, Math.max(0.42F, v.y), v.z);
            noJumpDelay = 10;
        }
        xxa *= 0.98F;
        zza *= 0.98F;
        travel(new Vec3(xxa, yya, zza));
    }

    protected void serverAiStep() {}

    public void travel(Vec3 input) {
        float speed = getSpeed();
        double gravity = isNoGravity() ? 0 : getAttributeValue(Attributes.GRAVITY);
        if (isInLiquid()) {
            float drag = isInWater() ? 0.8F : 0.5F, push = 0.02F;
            if (isInWater()) {
                float eff = (float) getAttributeValue(Attributes.WATER_MOVEMENT_EFFICIENCY) * (onGround() ? 1.0F : 0.5F);
                drag += (0.54600006F - drag) * eff;
                push += (speed - push) * eff;
            }
            moveRelative(push, input);
            move(MoverType.SELF, getDeltaMovement());
            Vec3 v = getDeltaMovement();
            setDeltaMovement(v.x * drag, v.y * 0.8 - gravity / (isInWater() ? 16 : 4), v.z * drag);
        } else {
            moveRelative(onGround() ? speed : isNoGravity() ? speed * 0.2F : 0.02F, input);
            // Ground friction is fixed at that of a default block here; Minecraft reads the block
            // below, so ice keeps more speed.
            float f = onGround() ? 0.546F : 0.91F;
            move(MoverType.SELF, getDeltaMovement());
            Vec3 v = getDeltaMovement();
            setDeltaMovement(v.x * f, (v.y - gravity) * 0.98, v.z * f);
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) { tag.putFloat("Health", getHealth()); }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) { if (tag.contains("Health")) setHealth(tag.getFloat("Health")); }
}
