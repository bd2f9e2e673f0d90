// Stand-in for AzureLib's mod.azure.azurelib.rewrite.render.AzRendererPipeline (not the real API): only the members this project calls.
package mod.azure.azurelib.rewrite.render;

import net.minecraft.world.entity.Entity;

import org.joml.Matrix4f;

public abstract class AzRendererPipeline<T extends Entity> {
    protected final AzModelRenderer<T> modelRenderer;
    /** The pose the bones are drawn from, after scale and rotation (set by the model renderer). */
    protected Matrix4f modelRenderTranslations = new Matrix4f();

    protected AzRendererPipeline() {
        this.modelRenderer = createModelRenderer(new AzLayerRenderer<>());
    }

    protected abstract AzModelRenderer<T> createModelRenderer(AzLayerRenderer<T> layerRenderer);

    public abstract void preRender(AzRendererPipelineContext<T> context, boolean isReRender);

    public abstract void postRender(AzRendererPipelineContext<T> context, boolean isReRender);

    public void render(AzRendererPipelineContext<T> context, boolean isReRender) {
        context.poseStack().pushPose();
        preRender(context, isReRender);
        modelRenderer.render(context, isReRender);
        postRender(context, isReRender);
        context.poseStack().popPose();
    }
}
