/*
 * Entity renderer used for each registered animal type and configured from the animal it was
 * created for. The static builder resolves model and texture paths through the animal's resource
 * locator. It picks a translucent or cutout render type and lets an optional client entry adjust
 * the builder. It then gives the renderer a TravelersAnimalAnimator for that animal.
 * createPipeline replaces the default pipeline with TravelersAnimalPipeline.
 */
package travelers.client.render.animal;

import mod.azure.azurelib.rewrite.render.entity.AzEntityRenderer;
import mod.azure.azurelib.rewrite.render.entity.AzEntityRendererConfig;
import mod.azure.azurelib.rewrite.render.entity.AzEntityRendererPipeline;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import travelers.client.render.animal.obj.TravelersClientAnimal;
import travelers.client.render.animation.TravelersAnimalAnimator;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.obj.locator.ResourceLocator;

public class TravelersAnimalRenderer extends AzEntityRenderer<SmartAnimalBase> {

    public TravelersAnimalRenderer(EntityRendererProvider.Context context,
                                   TravelersAnimal<? extends SmartAnimalBase> animal) {
        // The config is built by a static method because it must be passed to the super
        // constructor before this object exists.
        super(getConfig(animal), context);
    }

    private static AzEntityRendererConfig<SmartAnimalBase> getConfig(TravelersAnimal<? extends SmartAnimalBase> animal) {
        AzEntityRendererConfig.Builder<SmartAnimalBase> config = AzEntityRendererConfig.builder(TravelersAnimalRenderer::getModelResource, TravelersAnimalRenderer::getTextureResource);

        // Unchecked cast, so the render-type lambdas below can pass any SmartAnimalBase to the
        // locator.
        ResourceLocator<SmartAnimalBase> locator = (ResourceLocator<SmartAnimalBase>) animal.getAnimalAttributes().getEntityBaseProperties().getLocator();

        // Animals flagged for a special renderer are drawn translucent
        if (animal.getAnimalAttributes().getEntityBaseProperties().isRequiresSpecialRenderer()) {
            config.setRenderType(entity -> RenderType.entityTranslucent(locator.getTextureLocation(entity)));
        } else {
            // Otherwise the animal uses a cutout type with no back-face culling.
            config.setRenderType(entity -> RenderType.entityCutoutNoCull(locator.getTextureLocation(entity)));
        }

        // A missing client entry is allowed, and the builder then keeps only the settings made
        // above.
        TravelersClientAnimal<?> clientAnimal = TravelersClientAnimalRegistry.TRAVELERS_ANIMALS.get(animal);

        if (clientAnimal != null) {
            clientAnimal.applyConfigProperties(config);
        }

        // Given as a supplier, so each call yields a new animator bound to this animal.
        config.setAnimatorProvider(() -> new TravelersAnimalAnimator(animal));

        return config.build();
    }

    /**
     * The model and texture lookups use the entity's own animal, not the animal captured when the
     * config was built.
     */
    private static <T extends SmartAnimalBase> ResourceLocation getModelResource(T entity) {
        ResourceLocator<SmartAnimalBase> locator = (ResourceLocator<SmartAnimalBase>) entity.getAnimal().getAnimalAttributes().getEntityBaseProperties().getLocator();
        return locator.getModelLocation(entity);
    }

    private static <T extends SmartAnimalBase> ResourceLocation getTextureResource(T entity) {
        ResourceLocator<SmartAnimalBase> locator = (ResourceLocator<SmartAnimalBase>) entity.getAnimal().getAnimalAttributes().getEntityBaseProperties().getLocator();
        return locator.getTextureLocation(entity);
    }

    protected AzEntityRendererPipeline<SmartAnimalBase> createPipeline(AzEntityRendererConfig<SmartAnimalBase> config) {
        return new TravelersAnimalPipeline(config, this);
    }
}
