// Stand-in for AzureLib's mod.azure.azurelib.rewrite.animation.AzAnimator (not the real API): only the members this project calls.
package mod.azure.azurelib.rewrite.animation;

import java.util.Map;
import java.util.WeakHashMap;

import mod.azure.azurelib.rewrite.animation.controller.AzAnimationControllerContainer;

import net.minecraft.resources.ResourceLocation;

/** No keyframe files are played here: a pass sets the context and runs setCustomAnimations. */
public abstract class AzAnimator<T> {
    private static final Map<Object, AzAnimator<?>> LAST_ANIMATOR = new WeakHashMap<>();
    private final AzAnimationControllerContainer<T> controllerContainer = new AzAnimationControllerContainer<>();
    private final AzAnimationContext<T> context;

    protected AzAnimator(AzAnimatorConfig config) {
        this.context = new AzAnimationContext<>(config);
    }

    public abstract void registerControllers(AzAnimationControllerContainer<T> animationControllerContainer);

    public abstract ResourceLocation getAnimationLocation(T animatable);

    public void setCustomAnimations(T animatable, float partialTicks) {
    }

    public void animate(T animatable, float partialTicks) {
        context.setAnimatable(animatable);
        LAST_ANIMATOR.put(animatable, this);
        setCustomAnimations(animatable, partialTicks);
    }

    public AzAnimationContext<T> context() { return context; }
    public AzAnimationControllerContainer<T> getAnimationControllerContainer() { return controllerContainer; }

    /** The animator that last animated this object, or null. */
    public static AzAnimator<?> of(Object animatable) { return LAST_ANIMATOR.get(animatable); }
}
