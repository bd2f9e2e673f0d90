// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher (not the real API): only the members this project calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final EntityRendererProvider.Context context = new EntityRendererProvider.Context(this);
    private boolean renderHitBoxes;

    /** Built from the registered provider the first time a type is drawn; null when none is registered. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        return (EntityRenderer<? super T>) renderers.computeIfAbsent(entity.getType(), type -> {
            EntityRendererProvider<?> provider = EntityRenderers.PROVIDERS.get(type);
            return provider == null ? null : provider.create(context);
        });
    }

    public void setRenderHitBoxes(boolean renderHitBoxes) { this.renderHitBoxes = renderHitBoxes; }
    public boolean shouldRenderHitBoxes() { return renderHitBoxes; }

    /** x, y, z: the entity's interpolated position relative to the camera. */
    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        EntityRenderer<? super E> renderer = getRenderer(entity);
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        if (renderer != null)
            renderer.render(entity, rotationYaw, partialTicks, poseStack, buffer, packedLight);
        if (renderHitBoxes)
            renderHitbox(poseStack, buffer.getBuffer(RenderType.lines()), entity, 1f, 1f, 1f, 1f);
        poseStack.popPose();
    }

    /** The entity's bounding box around the pose origin (mixins add to this; keep name and descriptor). */
    private static void renderHitbox(PoseStack poseStack, VertexConsumer buffer, Entity entity, float red, float green, float blue, float alpha) {
        LevelRenderer.renderLineBox(poseStack, buffer, entity.getBoundingBox().move(-entity.getX(), -entity.getY(), -entity.getZ()), red, green, blue, alpha);
    }
}
