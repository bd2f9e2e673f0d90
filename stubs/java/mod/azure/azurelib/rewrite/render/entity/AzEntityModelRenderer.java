// Stand-in for AzureLib's mod.azure.azurelib.rewrite.render.entity.AzEntityModelRenderer (not the real API): only the members this project calls.
package mod.azure.azurelib.rewrite.render.entity;

import mod.azure.azurelib.rewrite.animation.impl.AzEntityAnimator;
import mod.azure.azurelib.rewrite.model.AzBone;
import mod.azure.azurelib.rewrite.render.AzLayerRenderer;
import mod.azure.azurelib.rewrite.render.AzModelRenderer;
import mod.azure.azurelib.rewrite.render.AzRendererPipelineContext;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** The entity's duties: turns the model by the (body) yaw, runs the renderer's animator and keeps each bone's world position. */
public class AzEntityModelRenderer<T extends Entity> extends AzModelRenderer<T> {
    protected final AzEntityRendererPipeline<T> entityRendererPipeline;

    public AzEntityModelRenderer(AzEntityRendererPipeline<T> entityRendererPipeline, AzLayerRenderer<T> layerRenderer) {
        super(entityRendererPipeline, layerRenderer);
        this.entityRendererPipeline = entityRendererPipeline;
    }

    /** The model is shared by the whole type: its bones go back to rest before the animator poses them. */
    @Override
    public void render(AzRendererPipelineContext<T> context, boolean isReRender) {
        T entity = context.animatable();
        float yaw = entity instanceof LivingEntity living ? Mth.rotLerp(context.partialTick(), living.yBodyRotO, living.yBodyRot) : entity.getYRot();
        context.poseStack().mulPose(new Quaternionf().rotationY((180f - yaw) * Mth.DEG_TO_RAD));
        context.bakedModel().getBonesByName().values().forEach(AzBone::resetToRest);
        AzEntityAnimator<T> animator = entityRendererPipeline.getRenderer().getAnimator();
        if (animator != null)
            animator.animate(entity, context.partialTick());
        super.render(context, isReRender);
    }

    /** Notes where the pivot (plus position offset) is in the world; the bone's own rotation turns about it. */
    @Override
    protected void renderRecursively(AzRendererPipelineContext<T> context, AzBone bone, boolean isReRender) {
        float[] pivot = bone.getPivot();
        Vector3f local = new Matrix4f(entityRendererPipeline.entityRenderTranslations).invert().mul(context.poseStack().last().pose())
                .transformPosition(new Vector3f(pivot[0] + bone.getPosX(), pivot[1] + bone.getPosY(), pivot[2] + bone.getPosZ()).div(16));
        Vec3 origin = entityRendererPipeline.renderOrigin(context);
        bone.setWorldPosition(origin.x + local.x, origin.y + local.y, origin.z + local.z);
        super.renderRecursively(context, bone, isReRender);
    }
}
