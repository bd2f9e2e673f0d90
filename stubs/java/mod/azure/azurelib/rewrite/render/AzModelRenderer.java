// Stand-in for AzureLib's mod.azure.azurelib.rewrite.render.AzModelRenderer (not the real API): only the members this project calls.
package mod.azure.azurelib.rewrite.render;

import com.mojang.blaze3d.vertex.PoseStack;

import mod.azure.azurelib.rewrite.model.AzBone;

import net.minecraft.world.entity.Entity;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class AzModelRenderer<T extends Entity> {
    protected final AzRendererPipeline<T> pipeline;
    protected final AzLayerRenderer<T> layerRenderer;

    public AzModelRenderer(AzRendererPipeline<T> pipeline, AzLayerRenderer<T> layerRenderer) {
        this.pipeline = pipeline;
        this.layerRenderer = layerRenderer;
    }

    public void render(AzRendererPipelineContext<T> context, boolean isReRender) {
        pipeline.modelRenderTranslations = new Matrix4f(context.poseStack().last().pose());
        for (AzBone bone : context.bakedModel().getTopLevelBones())
            renderRecursively(context, bone, isReRender);
    }

    /** To the pivot (plus position offset), rotate Z, Y, X, draw cubes, then children. */
    protected void renderRecursively(AzRendererPipelineContext<T> context, AzBone bone, boolean isReRender) {
        PoseStack poseStack = context.poseStack();
        float[] pivot = bone.getPivot();
        poseStack.pushPose();
        poseStack.translate((pivot[0] + bone.getPosX()) / 16f, (pivot[1] + bone.getPosY()) / 16f, (pivot[2] + bone.getPosZ()) / 16f);
        poseStack.mulPose(new Quaternionf().rotationZYX(bone.getRotZ(), bone.getRotY(), bone.getRotX()));
        poseStack.translate(-pivot[0] / 16f, -pivot[1] / 16f, -pivot[2] / 16f);
        PoseStack.Pose pose = poseStack.last();
        for (float[] cube : bone.getCubes())
            for (int face = 0; face < 6; face++) {
                int axis = face >> 1, a = (axis + 1) % 3, b = (axis + 2) % 3, side = face & 1;
                float[] n = new float[3], p = new float[3];
                n[axis] = side * 2 - 1;
                for (int corner = 0; corner < 4; corner++) {
                    p[axis] = cube[axis] + side * cube[axis + 3];
                    p[a] = cube[a] + (corner == 1 || corner == 2 ? cube[a + 3] : 0);
                    p[b] = cube[b] + (corner >= 2 ? cube[b + 3] : 0);
                    // No texture coordinates are set on these vertices, so each face is drawn
                    // without its UVs, unlike AzureLib, which maps every cube face to the UVs from
                    // the geometry file.
                    context.vertexConsumer().addVertex(pose, p[0] / 16f, p[1] / 16f, p[2] / 16f).setColor(context.renderColor())
                            .setOverlay(context.packedOverlay()).setLight(context.packedLight()).setNormal(pose, n[0], n[1], n[2]);
                }
            }
        for (AzBone child : bone.getChildBones())
            renderRecursively(context, child, isReRender);
        poseStack.popPose();
    }
}
