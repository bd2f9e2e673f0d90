// Stand-in for AzureLib's mod.azure.azurelib.rewrite.render.entity.AzEntityRendererPipeline (not the real API): only the members this project calls.
package mod.azure.azurelib.rewrite.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import mod.azure.azurelib.rewrite.render.AzRendererPipeline;
import mod.azure.azurelib.rewrite.render.AzRendererPipelineContext;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class AzEntityRendererPipeline<T extends Entity> extends AzRendererPipeline<T> {
    protected final AzEntityRendererConfig<T> config;
    private final AzEntityRenderer<T> renderer;

    public AzEntityRendererPipeline(AzEntityRendererConfig<T> config, AzEntityRenderer<T> renderer) {
        this.config = config;
        this.renderer = renderer;
    }

    public AzEntityRenderer<T> getRenderer() { return renderer; }

    /** Keeps the entity-origin pose, scales, then turns the model to the (body) yaw. */
    @Override
    public void preRender(AzRendererPipelineContext<T> context, boolean isReRender) {
        PoseStack poseStack = context.poseStack();
        entityRenderTranslations = new Matrix4f(poseStack.last().pose());
        scaleModelForRender(context, 1f, 1f, isReRender);
        T entity = context.animatable();
        float yaw = entity instanceof LivingEntity living ? Mth.rotLerp(context.partialTick(), living.yBodyRotO, living.yBodyRot) : entity.getYRot();
        poseStack.mulPose(new Quaternionf().rotationY((180f - yaw) * Mth.DEG_TO_RAD));
    }

    protected void scaleModelForRender(AzRendererPipelineContext<T> context, float widthScale, float heightScale, boolean isReRender) {
        if (!isReRender)
            context.poseStack().scale(widthScale, heightScale, widthScale);
    }

    @Override
    public void postRender(AzRendererPipelineContext<T> context, boolean isReRender) {
    }

    /** The entity's position interpolated by the partial tick, which the render pose is placed at. */
    @Override
    protected Vec3 renderOrigin(AzRendererPipelineContext<T> context) {
        T e = context.animatable();
        float pt = context.partialTick();
        return new Vec3(Mth.lerp(pt, e.xOld, e.getX()), Mth.lerp(pt, e.yOld, e.getY()), Mth.lerp(pt, e.zOld, e.getZ()));
    }
}
