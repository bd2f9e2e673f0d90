/*
 * Keeps a static map from lower-cased mod id to that mod's registered animals. register hands the
 * animal's lazy type builder to the platform entity-type registry under modid:name and stores the
 * returned supplier on the animal. getAnimalFromType scans one mod's set for the animal whose
 * resolved type is the given one. SmartAnimalBase's constructor depends on this lookup, so an
 * animal must be registered before any entity of its type is created.
 */
package travelers.server.animal;

import com.google.common.base.Supplier;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.obj.TravelersAnimalAttributes;
import travelers.util.helper.PlatformHelper;

public class TravelersAnimalRegistry {

    private final static HashMap<String, Set<TravelersAnimal<?>>> ANIMALS = new HashMap<>();

    public static <T extends SmartAnimalBase> TravelersAnimal<T> register(TravelersAnimal<T> animal) {
        // The key is lower-cased with the ROOT locale, but getAnimalFromType does not lower-case
        // its argument, so lookups must pass the lower-case id.
        String modId = animal.getAnimalAttributes().getModId().toLowerCase(Locale.ROOT);
        if (!ANIMALS.containsKey(modId))
            ANIMALS.put(modId, new HashSet<>());
        Set<TravelersAnimal<?>> modAnimals = ANIMALS.get(modId);
        TravelersAnimalAttributes<T> attributes = animal.getAnimalAttributes();
        // entityType is still null at this point, so buildType yields the lazy builder rather than
        // a stored supplier.
        Supplier<EntityType<?>> entityTypeSupplier = PlatformHelper.register((Registry) BuiltInRegistries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath(modId, attributes.getAnimalName()), animal.buildType()::get);
        animal.setEntityType((Supplier<EntityType<? extends Entity>>) (Supplier) entityTypeSupplier);
        // The class does not override equals, so the set compares animals by object identity.
        modAnimals.add(animal);
        return animal;
    }

    public static TravelersAnimal<?> getAnimalFromType(String modId, EntityType<? extends PathfinderMob> entityType) {
        Set<TravelersAnimal<?>> modAnimals = ANIMALS.get(modId);
        if (modAnimals == null) {
            return null;
        }
        for (TravelersAnimal<?> travelersAnimal : modAnimals) {
            // Compares by reference, resolving each animal's registered supplier in turn. The
            // first match wins, and no match returns null.
            if (travelersAnimal.getEntityType().get() == entityType) {
                return travelersAnimal;
            }
        }
        return null;
    }

    /**
     * Returns the live map, so changes made by callers affect later lookups.
     */
    public static HashMap<String, Set<TravelersAnimal<?>>> getANIMALS() {
        return ANIMALS;
    }
}
