/*
 * Collects the values used to build one animal's entity type and default attributes. The factory
 * and mob category are fixed at construction; every other value has a default that the chained
 * setters overwrite. The loading test builds one with dimensions .5 by .8, eye height .6, tracking
 * range 7, health 12, movement .3 and flying .5, and finds the same values on the registered type
 * and its attribute supplier.
 */
package travelers.server.animal.obj.attributes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

import travelers.server.animal.entity.SmartAnimalBase;

/**
 * Entity type and attribute values of one animal. Setters return this so they chain.
 */
public class EntityAttributeProperties<T extends SmartAnimalBase> {
    /**
     * The factory and category are the only values without a default; both come from the
     * constructor and cannot change.
     */
    private final EntityType.EntityFactory<T> entityFactory;
    private final MobCategory category;
    /**
     * Each default stays unless its setter is called, so health 10 becomes 12 after
     * setMaxHealth(12).
     */
    private double maxHealth = 10;
    private double waterEfficiency = 0;
    private double attackDamage = 2;
    private double attackSpeed = 4;
    private double movementSpeed = 0.25;
    // Client tracking range in chunks, also used as the follow range in blocks.
    private double trackingRange = 10;
    private double flyingSpeed = 0.4;
    /**
     * The multipliers are stored as given, with no range check.
     */
    private double runningSpeedMultiplier = 1.5;
    private double swimmingSpeedMultiplier = 1;
    // Width, then height.
    private double[] dimensions = {1, 1};
    // -1 means not set, so the entity type keeps its default eye height.
    private double eyeHeight = -1;
    /**
     * Both flags default to false.
     */
    private boolean spawnFar;
    private boolean persistent;

    public EntityAttributeProperties(EntityType.EntityFactory<T> entityFactory, MobCategory category) {
        this.entityFactory = entityFactory;
        this.category = category;
    }

    public EntityType.EntityFactory<T> getEntityFactory() {
        return entityFactory;
    }

    public MobCategory getCategory() {
        return category;
    }

    public double getMaxHealth() {
        return maxHealth;
    }

    public EntityAttributeProperties<T> setMaxHealth(double maxHealth) {
        this.maxHealth = maxHealth;
        return this;
    }

    public double getWaterEfficiency() {
        return waterEfficiency;
    }

    public EntityAttributeProperties<T> setWaterEfficiency(double waterEfficiency) {
        this.waterEfficiency = waterEfficiency;
        return this;
    }

    public double getAttackDamage() {
        return attackDamage;
    }

    public EntityAttributeProperties<T> setAttackDamage(double attackDamage) {
        this.attackDamage = attackDamage;
        return this;
    }

    public double getAttackSpeed() {
        return attackSpeed;
    }

    public EntityAttributeProperties<T> setAttackSpeed(double attackSpeed) {
        this.attackSpeed = attackSpeed;
        return this;
    }

    public double getMovementSpeed() {
        return movementSpeed;
    }

    public EntityAttributeProperties<T> setMovementSpeed(double movementSpeed) {
        this.movementSpeed = movementSpeed;
        return this;
    }

    public double getTrackingRange() {
        return trackingRange;
    }

    /**
     * One value serves both ranges described at the field; the test's setTrackingRange(7) shows up
     * as clientTrackingRange 7.
     */
    public EntityAttributeProperties<T> setTrackingRange(double trackingRange) {
        this.trackingRange = trackingRange;
        return this;
    }

    public double getFlyingSpeed() {
        return flyingSpeed;
    }

    public EntityAttributeProperties<T> setFlyingSpeed(double flyingSpeed) {
        this.flyingSpeed = flyingSpeed;
        return this;
    }

    public double getRunningSpeedMultiplier() {
        return runningSpeedMultiplier;
    }

    public EntityAttributeProperties<T> setRunningSpeedMultiplier(double runningSpeedMultiplier) {
        this.runningSpeedMultiplier = runningSpeedMultiplier;
        return this;
    }

    public double getSwimmingSpeedMultiplier() {
        return swimmingSpeedMultiplier;
    }

    public EntityAttributeProperties<T> setSwimmingSpeedMultiplier(double swimmingSpeedMultiplier) {
        this.swimmingSpeedMultiplier = swimmingSpeedMultiplier;
        return this;
    }

    /**
     * Returns the stored array itself, so a caller that writes to it changes the stored width and
     * height.
     */
    public double[] getDimensions() {
        return dimensions;
    }

    public EntityAttributeProperties<T> setDimensions(double width, double height) {
        // Each call makes a fresh array, so an array that getDimensions returned earlier no longer
        // reflects the stored size.
        this.dimensions = new double[]{width, height};
        return this;
    }

    public double getEyeHeight() {
        return eyeHeight;
    }

    public EntityAttributeProperties<T> setEyeHeight(double eyeHeight) {
        // Passing -1 restores the not-set state described at the field.
        this.eyeHeight = eyeHeight;
        return this;
    }

    public boolean isSpawnFar() {
        return spawnFar;
    }

    public EntityAttributeProperties<T> setSpawnFar(boolean spawnFar) {
        this.spawnFar = spawnFar;
        return this;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public EntityAttributeProperties<T> setPersistent(boolean persistent) {
        this.persistent = persistent;
        return this;
    }
}
