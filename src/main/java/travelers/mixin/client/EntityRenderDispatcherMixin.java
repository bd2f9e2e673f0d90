/*
 * Extends vanilla hitbox debug rendering. After an entity's own box is drawn, an entity that
 * implements IPartHaver also gets a line box for each part entity, in that part's color. Each box
 * is placed relative to the parent using positions interpolated with the current partial tick, so
 * it lines up with the parent's box in the same frame.
 */
package travelers.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Iterator;

import mod.azure.azurelib.core.object.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import travelers.server.animal.entity.other.IPartHaver;
import travelers.server.entity.PartEntity;

@Mixin(EntityRenderDispatcher.class)
public class EntityRenderDispatcherMixin {

    @Inject(at = @At("TAIL"), method = "renderHitbox")
    private static void renderHitbox(PoseStack poseStack, VertexConsumer buffer, Entity entity, float red, float green, float blue, float alpha, CallbackInfo ci)
    {


        if(entity instanceof IPartHaver<?> partHaver) {
            // A null parts map adds nothing, and the parent's box is already drawn.
            if(partHaver.subEntityParts() == null) return;
            PartEntity<?> part;
            final float partialTick = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true);
            // Negated entity position. Adding a part's position, interpolated with the same
            // partialTick, gives the part's offset from the entity.
            final double negEntityX = -Mth.lerp(partialTick, entity.xOld, entity.getX());
            final double negEntityY = -Mth.lerp(partialTick, entity.yOld, entity.getY());
            final double negEntityZ = -Mth.lerp(partialTick, entity.zOld, entity.getZ());
            for(Iterator<?> iter = partHaver.subEntityParts().values().iterator(); iter.hasNext();)
            {
                part = (PartEntity<?>)iter.next();

                // Push and pop keep each part's translation from stacking onto the next one, and
                // leave the stack as the vanilla method had it.
                poseStack.pushPose();
                final double partOffsetX = negEntityX + Mth.lerp(partialTick, part.xOld, part.getX());
                final double partOffsetY = negEntityY + Mth.lerp(partialTick, part.yOld, part.getY());
                final double partOffsetZ = negEntityZ + Mth.lerp(partialTick, part.zOld, part.getZ());
                poseStack.translate(partOffsetX, partOffsetY, partOffsetZ);
                Color color = part.getColor();
                // The box is moved to the origin by the part's current position, so only the
                // translation above places it.
                LevelRenderer.renderLineBox(poseStack, buffer, part.getBoundingBox().move(-part.getX(),-part.getY(), -part.getZ()), color.getRedFloat(), color.getGreenFloat(), color.getBlueFloat(), color.getAlphaFloat());
                poseStack.popPose();
            }

        }




    }
}
