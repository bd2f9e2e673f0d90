// Stand-in for Minecraft's com.mojang.blaze3d.vertex.PoseStack (not the real API): only the members this project calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final ArrayDeque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void pushPose() {
        poses.push(new Pose(new Matrix4f(last().pose()), new Matrix3f(last().normal())));
    }

    public void popPose() {
        poses.pop();
    }

    public Pose last() {
        return poses.peek();
    }

    /** True when every push has been popped. */
    public boolean clear() {
        return poses.size() == 1;
    }

    public void translate(double x, double y, double z) {
        last().pose().translate((float) x, (float) y, (float) z);
    }

    public void scale(float x, float y, float z) {
        last().pose().scale(x, y, z);
        // Minecraft leaves the normal matrix unchanged for a positive uniform scale and rescales
        // it by a cube-root factor; here the raw inverses always apply.
        last().normal().scale(1f / x, 1f / y, 1f / z);
    }

    public void mulPose(Quaternionf rotation) {
        last().pose().rotate(rotation);
        last().normal().rotate(rotation);
    }

    public record Pose(Matrix4f pose, Matrix3f normal) {
    }
}
