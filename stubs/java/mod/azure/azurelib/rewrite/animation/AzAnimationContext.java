// Stand-in for AzureLib's mod.azure.azurelib.rewrite.animation.AzAnimationContext (not the real API): only the members this project calls.
package mod.azure.azurelib.rewrite.animation;

/** What an animator is working on: its config and the animatable of the current pass. */
public class AzAnimationContext<T> {
    private final AzAnimatorConfig config;
    private T animatable;

    public AzAnimationContext(AzAnimatorConfig config) {
        this.config = config;
    }

    public AzAnimatorConfig config() { return config; }
    public T animatable() { return animatable; }
    public void setAnimatable(T animatable) { this.animatable = animatable; }
}
