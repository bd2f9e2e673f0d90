// Stand-in for AzureLib's mod.azure.azurelib.rewrite.animation.controller.AzAnimationControllerBuilder (not the real API): only the members this project calls.
package mod.azure.azurelib.rewrite.animation.controller;

import mod.azure.azurelib.rewrite.animation.AzAnimator;

public class AzAnimationControllerBuilder<T> {
    private final AzAnimator<T> animator;
    private final String name;
    private int transitionLength;

    public AzAnimationControllerBuilder(AzAnimator<T> animator, String name) {
        this.animator = animator;
        this.name = name;
    }

    public AzAnimationControllerBuilder<T> setTransitionLength(int transitionLength) {
        this.transitionLength = transitionLength;
        return this;
    }

    public AzAnimationController<T> build() { return new AzAnimationController<>(animator, name, transitionLength); }
}
