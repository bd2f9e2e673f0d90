// Stand-in for Minecraft's com.mojang.blaze3d.vertex.BufferBuilder (not the real API): records every vertex instead of filling GPU memory.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    public final List<Vertex> vertices = new ArrayList<>();

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        vertices.add(new Vertex(x, y, z));
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        vertices.getLast().color = alpha << 24 | red << 16 | green << 8 | blue;
        return this;
    }

    @Override
    public VertexConsumer setOverlay(int packedOverlay) {
        vertices.getLast().overlay = packedOverlay;
        return this;
    }

    @Override
    public VertexConsumer setLight(int packedLight) {
        vertices.getLast().light = packedLight;
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        vertices.getLast().normal = new float[]{x, y, z};
        return this;
    }

    /** One recorded vertex: position after the pose, ARGB colour, light, overlay and normal. */
    public static class Vertex {
        public final float x, y, z;
        public int color = -1, light, overlay;
        public float[] normal;

        Vertex(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
