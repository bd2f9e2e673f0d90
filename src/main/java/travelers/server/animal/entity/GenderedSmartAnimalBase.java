/*
 * Adds a male flag held in synced entity data, so clients see the same value as the server. The
 * flag is saved under "tl.isMale" and picks between the male and the default render scale.
 */
package travelers.server.animal.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class GenderedSmartAnimalBase extends SmartAnimalBase {
    /**
     * The key must be defined in defineSynchedData before isMale or setMale read or write it.
     */
    public static final EntityDataAccessor<Boolean> isMale =
            SynchedEntityData.defineId(GenderedSmartAnimalBase.class, EntityDataSerializers.BOOLEAN);

    protected GenderedSmartAnimalBase(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // New entities start female until setMale or a load says otherwise.
        builder.define(isMale, false);
    }

    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        compound.putBoolean("tl.isMale", isMale());
    }

    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        // CompoundTag.getBoolean yields false when the key is absent, so saves without the key
        // load as female.
        setMale(compound.getBoolean("tl.isMale"));
    }


    /**
     * Male animals use the separate male render scale; all others use the base scale, the same
     * value as SmartAnimalBase.getRenderScale.
     */
    public float getRenderScale() {
        if (isMale()) {
            return (float) getAnimal().getAnimalAttributes().getEntityBaseProperties().getRenderScaleMale();
        }
        return (float) getAnimal().getAnimalAttributes().getEntityBaseProperties().getRenderScale();
    }

    public boolean isMale() {
        return this.entityData.get(isMale);
    }

    public void setMale(Boolean male) {
        this.entityData.set(isMale, male);
    }

}
