package travelers.client.render.animal;

import mod.azure.azurelib.rewrite.model.AzBone;
import mod.azure.azurelib.rewrite.render.AzLayerRenderer;
import mod.azure.azurelib.rewrite.render.AzRendererPipelineContext;
import mod.azure.azurelib.rewrite.render.entity.AzEntityModelRenderer;

import travelers.client.render.animation.entity.TravelersAnimationMap;
import travelers.client.render.animation.entity.obj.TravelersBoneState;
import travelers.client.render.animation.entity.obj.TravelersClientAnimator;
import travelers.server.animal.entity.SmartAnimalBase;

/**
 * Runs the animal's client animator before each render and adds its bone states on top of the
 * animated bones while they are drawn.
 */
public class TravelersModelRenderer extends AzEntityModelRenderer<SmartAnimalBase> {
    private final TravelersAnimalPipeline pipeline;

    public TravelersModelRenderer(TravelersAnimalPipeline pipeline, AzLayerRenderer<SmartAnimalBase> layerRenderer) {
        super(pipeline, layerRenderer);
        this.pipeline = pipeline;
    }

    @Override
    public void render(AzRendererPipelineContext<SmartAnimalBase> context, boolean isReRender) {
        TravelersClientAnimator animator = TravelersAnimationMap.get(context.animatable());
        if (animator != null)
            animator.update(pipeline, context);
        super.render(context, isReRender);
    }

    /**
     * The offsets hold only for this draw (children included): the bone gets its own values back
     * afterwards, so they never pile up from frame to frame. Offsets count heights downward, as the
     * leg solvers do, while the bone's Y points up, so offsetY is taken off.
     */
    @Override
    protected void renderRecursively(AzRendererPipelineContext<SmartAnimalBase> context, AzBone bone, boolean isReRender) {
        TravelersClientAnimator animator = TravelersAnimationMap.get(context.animatable());
        TravelersBoneState state = animator == null ? null : animator.updateAnimationOnBone(context, bone);
        if (state == null) {
            super.renderRecursively(context, bone, isReRender);
            return;
        }
        float rx = bone.getRotX(), ry = bone.getRotY(), rz = bone.getRotZ();
        float x = bone.getPosX(), y = bone.getPosY(), z = bone.getPosZ();
        bone.setRotX(rx + state.angleX);
        bone.setRotY(ry + state.angleY);
        bone.setRotZ(rz + state.angleZ);
        bone.setPosX(x + state.offsetX);
        bone.setPosY(y - state.offsetY);
        bone.setPosZ(z + state.offsetZ);
        super.renderRecursively(context, bone, isReRender);
        bone.setRotX(rx);
        bone.setRotY(ry);
        bone.setRotZ(rz);
        bone.setPosX(x);
        bone.setPosY(y);
        bone.setPosZ(z);
    }
}
