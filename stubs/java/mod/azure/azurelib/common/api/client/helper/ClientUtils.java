// Stand-in for AzureLib's mod.azure.azurelib.common.api.client.helper.ClientUtils (not the real API): only the members this project calls.
package mod.azure.azurelib.common.api.client.helper;

import mod.azure.azurelib.rewrite.animation.AzAnimator;
import mod.azure.azurelib.rewrite.animation.controller.AzAnimationController;

import net.minecraft.world.entity.Entity;

public class ClientUtils {
    /** The named controller of the animator that last animated the entity, or null. */
    public static AzAnimationController<?> getCurrentAnimationController(Entity entity, String name) {
        AzAnimator<?> animator = AzAnimator.of(entity);
        return animator == null ? null : animator.getAnimationControllerContainer().getOrNull(name);
    }
}
