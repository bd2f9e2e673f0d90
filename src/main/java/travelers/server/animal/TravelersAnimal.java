/*
 * Holds the configuration for one kind of SmartAnimalBase animal and turns it into vanilla
 * attributes and an EntityType. createAnimalAttributes and buildType both read the same
 * EntityAttributeProperties. buildType first supplies a lazy builder; the registry registers that
 * builder, then stores the registered supplier back through setEntityType. After that, buildType
 * returns the stored supplier. animate and extraTypeArguments are empty hooks that subclasses
 * override.
 */
package travelers.server.animal;

import com.google.common.base.Supplier;

import mod.azure.azurelib.rewrite.util.MoveAnalysis;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.obj.TravelersAnimalAttributes;
import travelers.server.animal.obj.TravelersItemInterface;
import travelers.server.animal.obj.animation.TravelersAnimationManager;
import travelers.server.animal.obj.attributes.EntityAttributeProperties;
import travelers.util.helper.PlatformHelper;

public class TravelersAnimal<T extends SmartAnimalBase> {
    private final TravelersAnimalAttributes<T> animalAttributes;
    private TravelersItemInterface<T> items;
    /**
     * Null until TravelersAnimalRegistry.register stores the registered supplier, and
     * SmartAnimalBase finds its animal by resolving it.
     */
    private Supplier<EntityType<? extends Entity>> entityType;

    public TravelersAnimal(TravelersAnimalAttributes<T> animalAttributes) {
        this.animalAttributes = animalAttributes;
    }

    /**
     * Called from SmartAnimalBase.clientTick on each client tick, except the single tick skipped
     * while the animator is frozen.
     */
    public void animate(SmartAnimalBase animal, MoveAnalysis moveAnalysis, TravelersAnimationManager animationManager) {
    }

    public void setItemInterface(TravelersItemInterface<T> itemInterface) {
        items = itemInterface;
    }

    public AttributeSupplier.Builder createAnimalAttributes() {
        // FOLLOW_RANGE takes the tracking range, the same value buildType uses as the client
        // tracking range.
        return SmartAnimalBase.createMobAttributes().add(Attributes.MAX_HEALTH, getAnimalAttributes().getEntityAttributeProperties().getMaxHealth()).add(Attributes.WATER_MOVEMENT_EFFICIENCY, getAnimalAttributes().getEntityAttributeProperties().getWaterEfficiency()).add(Attributes.ATTACK_DAMAGE, getAnimalAttributes().getEntityAttributeProperties().getAttackDamage()).add(Attributes.ATTACK_SPEED, getAnimalAttributes().getEntityAttributeProperties().getAttackSpeed()).add(Attributes.MOVEMENT_SPEED, getAnimalAttributes().getEntityAttributeProperties().getMovementSpeed()).add(Attributes.FOLLOW_RANGE, getAnimalAttributes().getEntityAttributeProperties().getTrackingRange()).add(Attributes.FLYING_SPEED, getAnimalAttributes().getEntityAttributeProperties().getFlyingSpeed());
    }

    /**
     * Once setEntityType has run, the stored supplier is returned through an unchecked cast.
     * Before that, each get on the returned lambda builds a new EntityType.
     */
    public final Supplier<EntityType<?>> buildType() {
        if (entityType != null) {
            return (Supplier<EntityType<?>>) (Supplier) entityType;
        }
        return () -> {
            EntityAttributeProperties<T> entityAttributes = animalAttributes.getEntityAttributeProperties();
            // Dimensions are read as index 0 for width and index 1 for height, the argument order
            // of Builder.sized.
            EntityType.Builder<T> builder = EntityType.Builder.of(entityAttributes.getEntityFactory(), entityAttributes.getCategory()).sized((float) entityAttributes.getDimensions()[0], (float) entityAttributes.getDimensions()[1]);
            if (entityAttributes.isSpawnFar()) {
                builder.canSpawnFarFromPlayer();
            }
            builder.clientTrackingRange((int) entityAttributes.getTrackingRange());
            // An eye height of -1 leaves the builder's own eye height in place.
            if (entityAttributes.getEyeHeight() != -1) {
                builder.eyeHeight((float) entityAttributes.getEyeHeight());
            }
            // The hook runs before spawnDimensionsScale and the second clientTrackingRange call,
            // so those two values override anything the hook sets for them.
            extraTypeArguments(builder, animalAttributes);
            builder.spawnDimensionsScale((float) entityAttributes.getDimensions()[1]);
            builder.clientTrackingRange((int) entityAttributes.getTrackingRange());
            // Fabric builds the type with a null id. Other platforms pass "modid:animalname", for
            // example "travelers:deer" for mod id "travelers" and name "deer".
            if (PlatformHelper.properties.getPlatformName().equalsIgnoreCase("fabric")) {
                return builder.build(null);
            }
            return builder.build(animalAttributes.getModId() + ":" + animalAttributes.getAnimalName());

        };
    }

    protected void extraTypeArguments(EntityType.Builder<T> builder, TravelersAnimalAttributes<T> animalAttributes) {
    }

    public TravelersAnimalAttributes<T> getAnimalAttributes() {
        return animalAttributes;
    }

    public TravelersItemInterface<T> getItems() {
        return items;
    }

    public Supplier<EntityType<? extends Entity>> getEntityType() {
        return entityType;
    }

    public void setEntityType(Supplier<EntityType<? extends Entity>> entityType) {
        this.entityType = entityType;
    }
}
