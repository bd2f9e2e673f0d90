// Stand-in for AzureLib's mod.azure.azurelib.rewrite.animation.controller.AzAnimationController (not the real API): only the members this project calls.
package mod.azure.azurelib.rewrite.animation.controller;

import mod.azure.azurelib.rewrite.animation.AzAnimator;

/** transitionLength: ticks to blend into the next animation. */
public record AzAnimationController<T>(AzAnimator<T> animator, String name, int transitionLength) {
}
