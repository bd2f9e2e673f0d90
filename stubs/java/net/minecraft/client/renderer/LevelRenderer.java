// Stand-in for Minecraft's net.minecraft.client.renderer.LevelRenderer (not the real API): only the members this project calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.AABB;

public class LevelRenderer {
    /** The box's 12 edges as line pairs, each vertex through the current pose. */
    public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, AABB box, float red, float green, float blue, float alpha) {
        float[][] c = {{(float) box.minX, (float) box.maxX}, {(float) box.minY, (float) box.maxY}, {(float) box.minZ, (float) box.maxZ}};
        PoseStack.Pose pose = poseStack.last();
        for (int axis = 0; axis < 3; axis++) {
            int a = (axis + 1) % 3, b = (axis + 2) % 3;
            float[] n = new float[3];
            n[axis] = 1;
            for (int i = 0; i < 4; i++) {
                for (int end = 0; end < 2; end++) {
                    float[] p = new float[3];
                    p[axis] = c[axis][end];
                    p[a] = c[a][i & 1];
                    p[b] = c[b][i >> 1];
                    consumer.addVertex(pose, p[0], p[1], p[2]).setColor(red, green, blue, alpha).setNormal(pose, n[0], n[1], n[2]);
                }
            }
        }
    }
}
