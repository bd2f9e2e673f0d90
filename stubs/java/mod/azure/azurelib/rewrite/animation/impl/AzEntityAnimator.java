// Stand-in for AzureLib's mod.azure.azurelib.rewrite.animation.impl.AzEntityAnimator (not the real API): only the members this project calls.
package mod.azure.azurelib.rewrite.animation.impl;

import mod.azure.azurelib.rewrite.animation.AzAnimator;
import mod.azure.azurelib.rewrite.animation.AzAnimatorConfig;

import net.minecraft.world.entity.Entity;

public abstract class AzEntityAnimator<T extends Entity> extends AzAnimator<T> {
    protected AzEntityAnimator(AzAnimatorConfig config) {
        super(config);
    }
}
