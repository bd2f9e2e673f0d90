// Stand-in for AzureLib's mod.azure.azurelib.rewrite.render.entity.AzEntityRendererPipeline (not the real API): only the members this project calls.
package mod.azure.azurelib.rewrite.render.entity;

import mod.azure.azurelib.rewrite.render.AzLayerRenderer;
import mod.azure.azurelib.rewrite.render.AzModelRenderer;
import mod.azure.azurelib.rewrite.render.AzRendererPipeline;
import mod.azure.azurelib.rewrite.render.AzRendererPipelineContext;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class AzEntityRendererPipeline<T extends Entity> extends AzRendererPipeline<T> {
    protected final AzEntityRendererConfig<T> config;
    private final AzEntityRenderer<T> renderer;
    /** The pose at the entity's origin, before its scale and rotation (set by preRender). */
    protected Matrix4f entityRenderTranslations = new Matrix4f();

    public AzEntityRendererPipeline(AzEntityRendererConfig<T> config, AzEntityRenderer<T> renderer) {
        this.config = config;
        this.renderer = renderer;
    }

    public AzEntityRenderer<T> getRenderer() { return renderer; }

    @Override
    protected AzModelRenderer<T> createModelRenderer(AzLayerRenderer<T> layerRenderer) {
        return new AzEntityModelRenderer<>(this, layerRenderer);
    }

    /** Keeps the entity-origin pose, then scales (the model renderer turns the model). */
    @Override
    public void preRender(AzRendererPipelineContext<T> context, boolean isReRender) {
        entityRenderTranslations = new Matrix4f(context.poseStack().last().pose());
        scaleModelForRender(context, 1f, 1f, isReRender);
    }

    protected void scaleModelForRender(AzRendererPipelineContext<T> context, float widthScale, float heightScale, boolean isReRender) {
        if (!isReRender)
            context.poseStack().scale(widthScale, heightScale, widthScale);
    }

    @Override
    public void postRender(AzRendererPipelineContext<T> context, boolean isReRender) {
    }

    /** The entity's position interpolated by the partial tick, which the render pose is placed at. */
    protected Vec3 renderOrigin(AzRendererPipelineContext<T> context) {
        T e = context.animatable();
        float pt = context.partialTick();
        return new Vec3(Mth.lerp(pt, e.xOld, e.getX()), Mth.lerp(pt, e.yOld, e.getY()), Mth.lerp(pt, e.zOld, e.getZ()));
    }
}
