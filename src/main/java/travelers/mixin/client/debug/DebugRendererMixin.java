/*
 * Draws the mod's chosen debug overlays after the vanilla debug renderer finishes each frame. The
 * shadowed fields expose the renderer instances DebugRenderer already owns, and the render hook
 * calls each one only when TravelersMain reports debugging and its matching static flag in
 * TravelersDebug is set. An extra pathfinding renderer lives on every DebugRenderer and is handed
 * out through the TravelersDebugAdditions interface, so other code can reach it by casting the
 * vanilla object.
 */
package travelers.mixin.client.debug;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.debug.DebugRenderer;
import net.minecraft.client.renderer.debug.GoalSelectorDebugRenderer;
import net.minecraft.client.renderer.debug.LightSectionDebugRenderer;
import net.minecraft.client.renderer.debug.PathfindingRenderer;
import net.minecraft.client.renderer.debug.StructureRenderer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import travelers.TravelersDebug;
import travelers.TravelersMain;
import travelers.client.debug.TravelersPathfindingRenderer;
import travelers.util.TravelersDebugAdditions;

@Mixin(value = DebugRenderer.class)
public class DebugRendererMixin implements TravelersDebugAdditions {
    /**
     * Each shadowed field is bound to DebugRenderer's existing field of the same name and type, so
     * these calls reuse the vanilla renderer instances rather than creating new ones.
     */
    @Shadow
    @Final
    public PathfindingRenderer pathfindingRenderer;
    @Shadow
    @Final
    public GoalSelectorDebugRenderer goalSelectorRenderer;
    @Shadow
    @Final
    public DebugRenderer.SimpleDebugRenderer waterDebugRenderer;
    @Shadow
    @Final
    public DebugRenderer.SimpleDebugRenderer chunkBorderRenderer;
    @Shadow
    @Final
    public DebugRenderer.SimpleDebugRenderer heightMapRenderer;
    @Shadow
    @Final
    public DebugRenderer.SimpleDebugRenderer collisionBoxRenderer;
    @Shadow
    @Final
    public DebugRenderer.SimpleDebugRenderer neighborsUpdateRenderer;
    @Shadow
    @Final
    public StructureRenderer structureRenderer;
    @Shadow
    @Final
    public DebugRenderer.SimpleDebugRenderer lightDebugRenderer;
    @Shadow
    @Final
    public DebugRenderer.SimpleDebugRenderer worldGenAttemptRenderer;
    @Shadow
    @Final
    public DebugRenderer.SimpleDebugRenderer solidFaceRenderer;
    @Shadow
    @Final
    public DebugRenderer.SimpleDebugRenderer chunkRenderer;
    @Shadow
    @Final
    public LightSectionDebugRenderer skyLightSectionDebugRenderer;
    /**
     * Created once per DebugRenderer instance and never replaced; the accessor below and the
     * render hook work on the same object.
     */
    @Unique
    public TravelersPathfindingRenderer travelersLib$pathFinder = new TravelersPathfindingRenderer();

    /**
     * Because the mixin adds TravelersDebugAdditions to DebugRenderer, a caller holding a
     * DebugRenderer can cast it to reach the mod's pathfinding renderer.
     */
    @Override
    public TravelersPathfindingRenderer travelers$DebugAdditions() {
        return travelersLib$pathFinder;
    }

    /**
     * Injecting at RETURN places these overlays after everything vanilla render has drawn, using
     * the same pose stack, buffers and camera position.
     */
    @Inject(method = "render", at = @At(value = "RETURN"))
    public void render(PoseStack poseStack, MultiBufferSource.BufferSource bufferSource, double camX, double camY, double camZ, CallbackInfo ci) {
        // A single master switch: when debugging is off, none of the flags below are read and
        // nothing extra is drawn.
        if(!TravelersMain.isDebugging())
            return;
        if (TravelersDebug.debugPath) {
            // With onlyDebugTLAnimals set, the vanilla path renderer is skipped so that only the
            // mod's own renderer draws paths; without it, both draw.
            if(!TravelersDebug.onlyDebugTLAnimals)
                this.pathfindingRenderer.render(poseStack, bufferSource, camX, camY, camZ);
            travelersLib$pathFinder.render(poseStack, bufferSource, camX, camY, camZ);
        }

        if (TravelersDebug.debugGoal)
            this.goalSelectorRenderer.render(poseStack, bufferSource, camX, camY, camZ);

        if (TravelersDebug.debugWater)
            this.waterDebugRenderer.render(poseStack, bufferSource, camX, camY, camZ);

        if (TravelersDebug.debugChunkBorder)
            this.chunkBorderRenderer.render(poseStack, bufferSource, camX, camY, camZ);

        if (TravelersDebug.debugHeightMap)
            this.heightMapRenderer.render(poseStack, bufferSource, camX, camY, camZ);

        if (TravelersDebug.debugCollisionBox)
            this.collisionBoxRenderer.render(poseStack, bufferSource, camX, camY, camZ);

        if (TravelersDebug.debugNeighbors)
            this.neighborsUpdateRenderer.render(poseStack, bufferSource, camX, camY, camZ);

        if (TravelersDebug.debugStructures)
            this.structureRenderer.render(poseStack, bufferSource, camX, camY, camZ);

        if (TravelersDebug.debugLight)
            this.lightDebugRenderer.render(poseStack, bufferSource, camX, camY, camZ);

        if (TravelersDebug.debugWorldGenAttempt)
            this.worldGenAttemptRenderer.render(poseStack, bufferSource, camX, camY, camZ);

        if (TravelersDebug.debugSolidFace)
            this.solidFaceRenderer.render(poseStack, bufferSource, camX, camY, camZ);

        if (TravelersDebug.debugChunkRender)
            this.chunkRenderer.render(poseStack, bufferSource, camX, camY, camZ);

        if (TravelersDebug.debugSkyLight)
            this.skyLightSectionDebugRenderer.render(poseStack, bufferSource, camX, camY, camZ);
    }
}
