// Stand-in for AzureLib's mod.azure.azurelib.rewrite.render.AzRendererPipeline (not the real API): only the members this project calls.
package mod.azure.azurelib.rewrite.render;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public abstract class AzRendererPipeline<T extends Entity> {
    protected final AzModelRenderer<T> modelRenderer;
    /** The pose at the animatable's origin, before its scale and rotation (set by preRender). */
    protected Matrix4f entityRenderTranslations = new Matrix4f();
    /** The pose the bones are drawn from, after scale and rotation (set by the model renderer). */
    protected Matrix4f modelRenderTranslations = new Matrix4f();

    protected AzRendererPipeline() {
        this.modelRenderer = createModelRenderer(new AzLayerRenderer<>());
    }

    protected AzModelRenderer<T> createModelRenderer(AzLayerRenderer<T> layerRenderer) {
        return new AzModelRenderer<>(this, layerRenderer);
    }

    public abstract void preRender(AzRendererPipelineContext<T> context, boolean isReRender);

    public abstract void postRender(AzRendererPipelineContext<T> context, boolean isReRender);

    /** World position of the origin entityRenderTranslations stands for. */
    protected abstract Vec3 renderOrigin(AzRendererPipelineContext<T> context);

    public void render(AzRendererPipelineContext<T> context, boolean isReRender) {
        context.poseStack().pushPose();
        preRender(context, isReRender);
        modelRenderer.render(context, isReRender);
        postRender(context, isReRender);
        context.poseStack().popPose();
    }
}
