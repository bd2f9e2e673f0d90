/*
 * Child hitbox entity that has its own fixed size and a position synced through entity data, while
 * damage, pushes and pick results go to the parent. setPosition writes the synced vector, and
 * onSyncedDataUpdated copies that vector into the position array and moves the entity. Each tick
 * then saves the old position and rotation and reapplies the array, so the part stays where the
 * last sync put it. Parts are never saved.
 */
package travelers.server.entity;

import mod.azure.azurelib.core.object.Color;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

import travelers.server.animal.entity.SmartAnimalBase;

public abstract class PartEntity<T extends Entity> extends Entity {
    /**
     * One synced vector per part carries its position, so both sides place it the same way.
     */
    private static final EntityDataAccessor<Vector3f> POS = SynchedEntityData.defineId(
            PartEntity.class, EntityDataSerializers.VECTOR3);
    protected final T entity;
    private final EntityDimensions size;
    public int parentMobId;
    /**
     * Set by tickPart whenever it receives a non-null animal, and kept from the previous call
     * otherwise.
     */
    public SmartAnimalBase parentMob;
    protected Color color = Color.GREEN;
    /**
     * Last synced coordinates, which tickPart reapplies each tick; getPosition returns this live
     * array itself.
     */
    private float[] position = new float[3];

    public PartEntity(T parentMob, float width, float height) {
        super(parentMob.getType(), parentMob.level());
        // The size is assigned before refreshDimensions, so the recomputed box uses the part's own
        // width and height, which getDimensions returns for every pose.
        this.size = EntityDimensions.scalable(width, height);
        this.refreshDimensions();
        this.entity = parentMob;
    }

    protected void defineSynchedData(SynchedEntityData.@NotNull Builder builder) {
        builder.define(POS, new Vector3f(0.0F, 0.0F, 0.0F));
    }

    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        // Only the position key is handled here. The vector is cached and then applied with
        // super.setPos, so the part moves as soon as a sync arrives rather than on the next tick.
        if (key.equals(POS)) {
            Vector3f pos = this.entityData.get(POS);
            this.position[0] = pos.x();
            this.position[1] = pos.y();
            this.position[2] = pos.z();
            super.setPos(pos.x(), pos.y(), pos.z());
        }
    }

    public void tick(SmartAnimalBase animal) {
        // Storing the old position and rotation first lets interpolation run from the last tick's
        // place to the reapplied synced position.
        this.setOldPosAndRot();
        this.tickPart(animal);
    }

    private void tickPart(SmartAnimalBase animal) {
        if (animal != null) {
            this.parentMobId = animal.getId();
            this.parentMob = animal;
        }

        this.setPos(this.position[0], this.position[1], this.position[2]);
    }

    public boolean isPickable() {
        return true;
    }

    public ItemStack getPickResult() {
        return this.entity.getPickResult();
    }

    public boolean hurt(@NotNull DamageSource source, float amount) {
        return this.entity.hurt(source, amount);
    }

    /**
     * Identity check only: a part matches itself and never its parent.
     */
    public boolean is(@NotNull Entity entity) {
        return this == entity;
    }

    public @NotNull EntityDimensions getDimensions(@NotNull Pose pose) {
        return this.size;
    }

    /**
     * Returning false keeps parts out of saved data. With the empty read and write hooks below,
     * nothing about a part persists, and its position comes only from sync.
     */
    public boolean shouldBeSaved() {
        return false;
    }

    public boolean canBeCollidedWith() {
        return true;
    }

    public boolean canCollideWith(@NotNull Entity entity) {
        return true;
    }

    public boolean isPushable() {
        return true;
    }

    protected void readAdditionalSaveData(CompoundTag compoundTag) {
    }

    protected void addAdditionalSaveData(CompoundTag compoundTag) {
    }

    /**
     * All three push overloads move the parent instead of the part.
     */
    public void push(@NotNull Vec3 vector) {
        this.entity.push(vector);
    }

    public void push(@NotNull Entity entity) {
        this.entity.push(entity);
    }

    public void push(double x, double y, double z) {
        this.entity.push(x, y, z);
    }

    public PartEntity<T> setPosition(float[] position) {
        // Only the synced value is written here. The local array and the entity's position change
        // once onSyncedDataUpdated sees the new value. The array must hold at least three
        // elements.
        this.entityData.set(POS, new Vector3f(position[0], position[1], position[2]));
        return this;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public float[] getPosition() {
        return position;
    }
}
