// Stand-in for AzureLib's mod.azure.azurelib.rewrite.render.entity.AzEntityRenderer (not the real API): only the members this project calls.
package mod.azure.azurelib.rewrite.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import mod.azure.azurelib.rewrite.animation.impl.AzEntityAnimator;
import mod.azure.azurelib.rewrite.model.AzBakedModel;
import mod.azure.azurelib.rewrite.model.AzBakedModelCache;
import mod.azure.azurelib.rewrite.render.AzRendererPipelineContext;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class AzEntityRenderer<T extends Entity> extends EntityRenderer<T> {
    private static final int NO_OVERLAY = 10 << 16; // OverlayTexture.NO_OVERLAY
    private final AzEntityRendererConfig<T> config;
    private final AzEntityRendererPipeline<T> pipeline;
    private final AzEntityAnimator<T> animator;

    protected AzEntityRenderer(AzEntityRendererConfig<T> config, EntityRendererProvider.Context context) {
        super(context);
        this.config = config;
        this.pipeline = createPipeline(config);
        this.animator = config.animatorProvider().get();
        if (animator != null)
            animator.registerControllers(animator.getAnimationControllerContainer());
    }

    protected AzEntityRendererPipeline<T> createPipeline(AzEntityRendererConfig<T> config) {
        return new AzEntityRendererPipeline<>(config, this);
    }

    public AzEntityAnimator<T> getAnimator() { return animator; }
    @Override public ResourceLocation getTextureLocation(T entity) { return config.textureLocation().apply(entity); }

    /** The pipeline draws the model of the entity's type (its model renderer poses the bones). */
    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // This override never calls EntityRenderer.render, so no name tag is drawn, which
        // Minecraft's base renderer would do for entities that show their name.
        AzBakedModel model = AzBakedModelCache.getInstance().getNullable(config.modelLocation().apply(entity));
        if (model == null)
            return;
        RenderType type = config.renderType().apply(entity);
        // The overlay is always the no-overlay value and the color opaque white, so no hurt or
        // death tint appears.
        pipeline.render(new AzRendererPipelineContext<>(poseStack, entity, model, bufferSource, bufferSource.getBuffer(type),
                partialTick, packedLight, NO_OVERLAY, 0xFFFFFFFF, type), false);
    }
}
