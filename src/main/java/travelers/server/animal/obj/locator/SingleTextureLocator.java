/*
 * Resolves one texture, model and animation per animal without looking at entity state. The
 * animal's name is lowercased with the root locale and used as both the folder and the file stem
 * under modId.
 */
package travelers.server.animal.obj.locator;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

import travelers.server.animal.entity.SmartAnimalBase;

public class SingleTextureLocator<T extends SmartAnimalBase> extends ResourceLocator<T> {
    @Override
    public ResourceLocation getTextureLocation(T entity) {
        String entityName = entity.getAnimal().getAnimalAttributes().getAnimalName().toLowerCase(Locale.ROOT);
        // Example: the name "Elk" under the default namespace gives
        // travelerslib:textures/geo/animal/elk/elk.png.
        return ResourceLocation.fromNamespaceAndPath(modId, "textures/geo/animal/" + entityName + "/" + entityName + ".png");
    }

    @Override
    public ResourceLocation getModelLocation(T entity) {
        String entityName = entity.getAnimal().getAnimalAttributes().getAnimalName().toLowerCase(Locale.ROOT);
        // The model path has no textures/ prefix and ends in .geo.json, for example
        // geo/animal/elk/elk.geo.json.
        return ResourceLocation.fromNamespaceAndPath(modId, "geo/animal/" + entityName + "/" + entityName + ".geo.json");
    }

    @Override
    public ResourceLocation getAnimationLocation(T entity) {
        String entityName = entity.getAnimal().getAnimalAttributes().getAnimalName().toLowerCase(Locale.ROOT);
        // For the name "Elk" this gives animations/animal/elk/elk.animation.json in the same
        // namespace.
        return ResourceLocation.fromNamespaceAndPath(modId, "animations/animal/" + entityName + "/" + entityName + ".animation.json");
    }
}
