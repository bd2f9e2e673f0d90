/*
 * Animator given to each animal renderer, built with a bone reset time of 5. It adds one
 * controller for each entry in the shared controller list, using that entry's name and transition
 * length. It runs the entity's mapped client animator after the default custom animations. It
 * loads the animation file from the locator of the animal it was constructed with.
 */
package travelers.client.render.animation;

import mod.azure.azurelib.rewrite.animation.AzAnimatorConfig;
import mod.azure.azurelib.rewrite.animation.controller.AzAnimationControllerBuilder;
import mod.azure.azurelib.rewrite.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.rewrite.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

import travelers.client.render.animation.entity.TravelersAnimationMap;
import travelers.client.render.animation.entity.obj.TravelersClientAnimator;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.obj.animation.TravelersAnimationControllers;
import travelers.server.animal.obj.locator.ResourceLocator;

public class TravelersAnimalAnimator extends AzEntityAnimator<SmartAnimalBase> {

    /**
     * The animal given at construction. getAnimationLocation uses its locator, not the
     * animatable's own animal.
     */
    private final TravelersAnimal<?> animal;

    public TravelersAnimalAnimator(TravelersAnimal<? extends SmartAnimalBase> animal) {
        super(AzAnimatorConfig.builder().withBoneResetTime(5d).build());
        this.animal = animal;
    }

    public void registerControllers(AzAnimationControllerContainer<SmartAnimalBase> animationControllerContainer) {
        for (TravelersAnimationControllers.AnimationController controller : TravelersAnimationControllers.controllers) {
            animationControllerContainer.add(new AzAnimationControllerBuilder<>(this, controller.name()).setTransitionLength(controller.transitionLength()).build());
        }
    }

    @Override
    public void setCustomAnimations(SmartAnimalBase animatable, float partialTicks) {
        // The parent's custom animations run first. The client animator then gets the animator
        // context and this animator.
        super.setCustomAnimations(animatable, partialTicks);
        TravelersClientAnimator clientAnimator = TravelersAnimationMap.get(animatable);
        // Entities with no mapped client animator keep only the default animations.
        if (clientAnimator != null) {
            clientAnimator.setCustomAnimations(partialTicks, context(), animatable, this);
        }
    }

    @Override
    public @NotNull ResourceLocation getAnimationLocation(SmartAnimalBase animatable) {
        ResourceLocator<SmartAnimalBase> locator = (ResourceLocator<SmartAnimalBase>) animal.getAnimalAttributes().getEntityBaseProperties().getLocator();
        return locator.getAnimationLocation(animatable);
    }
}
