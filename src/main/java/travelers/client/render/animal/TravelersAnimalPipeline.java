/*
 * Render pipeline for the smart animals, built on the AzureLib entity pipeline. It exposes the
 * entity and model translation matrices and the config. It swaps in TravelersModelRenderer and
 * scales the model by the entity's own render scale. After the normal post-render, it passes the
 * frame and its full render state to the entity's mapped client animator.
 */
package travelers.client.render.animal;

import com.mojang.blaze3d.vertex.PoseStack;

import mod.azure.azurelib.rewrite.render.AzLayerRenderer;
import mod.azure.azurelib.rewrite.render.AzModelRenderer;
import mod.azure.azurelib.rewrite.render.AzRendererPipelineContext;
import mod.azure.azurelib.rewrite.render.entity.AzEntityRenderer;
import mod.azure.azurelib.rewrite.render.entity.AzEntityRendererConfig;
import mod.azure.azurelib.rewrite.render.entity.AzEntityRendererPipeline;

import org.joml.Matrix4f;

import travelers.client.render.animation.entity.TravelersAnimationMap;
import travelers.client.render.animation.entity.obj.TravelersClientAnimator;
import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersAnimalPipeline extends AzEntityRendererPipeline<SmartAnimalBase> {

    public TravelersAnimalPipeline(AzEntityRendererConfig<SmartAnimalBase> config, AzEntityRenderer<SmartAnimalBase> entityRenderer) {
        super(config, entityRenderer);
    }

    @Override
    public void preRender(AzRendererPipelineContext<SmartAnimalBase> context, boolean isReRender) {
        super.preRender(context, isReRender);
    }

    public Matrix4f getRenderTranslations() {
        return entityRenderTranslations;
    }

    public Matrix4f getModelRenderTranslations() {
        return modelRenderTranslations;
    }


    public AzEntityRendererConfig<SmartAnimalBase> getConfig() {
        // Unchecked cast of the inherited config back to its SmartAnimalBase type.
        return (AzEntityRendererConfig<SmartAnimalBase>) config;
    }

    /**
     * TravelersModelRenderer is given this pipeline as well as the layer renderer.
     */
    protected AzModelRenderer<SmartAnimalBase> createModelRenderer(AzLayerRenderer<SmartAnimalBase> layerRenderer) {
        return new TravelersModelRenderer(this, layerRenderer);
    }

    /**
     * Replaces width and height scaling with one uniform scale from the entity, applied only on
     * the first pass and not on re-renders. For example, a render scale of 2 doubles all three
     * axes.
     */
    protected void scaleModelForRender(AzRendererPipelineContext<SmartAnimalBase> context, float widthScale, float heightScale, boolean isReRender) {
        if (!isReRender) {
            PoseStack poseStack = context.poseStack();
            float scale = context.animatable().getRenderScale();
            poseStack.scale(scale, scale, scale);
        }
    }

    @Override
    public void postRender(AzRendererPipelineContext<SmartAnimalBase> context, boolean isReRender) {
        super.postRender(context, isReRender);
        TravelersClientAnimator clientAnimator = TravelersAnimationMap.get(context.animatable());
        // The extra animator work runs only when an animator is mapped for this entity and
        // shouldTrigger returns true. It runs after the parent's post-render has finished.
        if (clientAnimator != null && clientAnimator.shouldTrigger()) {
            clientAnimator.updateAll(context.poseStack(), context.animatable(), context.bakedModel(), context.multiBufferSource(), context.vertexConsumer(), isReRender, context.partialTick(), context.packedLight(), context.packedOverlay(), context.renderColor());
        }
    }
}
