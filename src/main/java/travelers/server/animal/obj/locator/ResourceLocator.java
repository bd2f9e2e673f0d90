/*
 * Maps an animal entity to the locations of its texture, model and animation. Subclasses must
 * supply these three. The default-model and lux lookups return null unless a subclass overrides
 * them. All paths are built in the namespace held in modId.
 */
package travelers.server.animal.obj.locator;

import net.minecraft.resources.ResourceLocation;

import travelers.server.animal.entity.SmartAnimalBase;

public abstract class ResourceLocator<T extends SmartAnimalBase> {

    /**
     * Shared by every location a subclass builds; setModId replaces it for later lookups.
     */
    protected String modId = "travelerslib";

    public abstract ResourceLocation getTextureLocation(T entity);

    public abstract ResourceLocation getModelLocation(T entity);

    public ResourceLocation getDefaultModelLocation(T entity) {
        return null;
    }

    public abstract ResourceLocation getAnimationLocation(T entity);

    public ResourceLocation getLuxLocation(T entity) {
        return null;
    }

    public void setModId(String modId) {
        this.modId = modId;
    }
}
