// Stand-in for AzureLib's mod.azure.azurelib.rewrite.render.entity.AzEntityRendererConfig (not the real API): only the members this project calls.
package mod.azure.azurelib.rewrite.render.entity;

import java.util.function.Function;
import java.util.function.Supplier;

import mod.azure.azurelib.rewrite.animation.impl.AzEntityAnimator;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** animatorProvider: makes the renderer's animator (null: none). */
public record AzEntityRendererConfig<T extends Entity>(Function<T, ResourceLocation> modelLocation, Function<T, ResourceLocation> textureLocation,
                                                      Function<T, RenderType> renderType, Supplier<AzEntityAnimator<T>> animatorProvider) {
    public static <T extends Entity> Builder<T> builder(Function<T, ResourceLocation> modelLocation, Function<T, ResourceLocation> textureLocation) {
        return new Builder<>(modelLocation, textureLocation);
    }

    public static class Builder<T extends Entity> {
        private final Function<T, ResourceLocation> modelLocation, textureLocation;
        private Function<T, RenderType> renderType;
        private Supplier<AzEntityAnimator<T>> animatorProvider = () -> null;

        private Builder(Function<T, ResourceLocation> modelLocation, Function<T, ResourceLocation> textureLocation) {
            this.modelLocation = modelLocation;
            this.textureLocation = textureLocation;
            this.renderType = entity -> RenderType.entityCutoutNoCull(textureLocation.apply(entity));
        }

        public Builder<T> setRenderType(Function<T, RenderType> renderType) {
            this.renderType = renderType;
            return this;
        }

        public Builder<T> setAnimatorProvider(Supplier<AzEntityAnimator<T>> animatorProvider) {
            this.animatorProvider = animatorProvider;
            return this;
        }

        public AzEntityRendererConfig<T> build() {
            return new AzEntityRendererConfig<>(modelLocation, textureLocation, renderType, animatorProvider);
        }
    }
}
