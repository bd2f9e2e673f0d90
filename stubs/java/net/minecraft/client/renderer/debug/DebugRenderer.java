// Stand-in for Minecraft's net.minecraft.client.renderer.debug.DebugRenderer (not the real API): only the members this project calls.
package net.minecraft.client.renderer.debug;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;

public class DebugRenderer {
    public final PathfindingRenderer pathfindingRenderer = new PathfindingRenderer();
    public final GoalSelectorDebugRenderer goalSelectorRenderer = new GoalSelectorDebugRenderer();
    /**
     * From here down, apart from the structure and sky-light renderers, each overlay is a Recorder
     * that only counts its draws and puts no vertices in any buffer, while the game's overlays
     * draw their shapes.
     */
    public final SimpleDebugRenderer waterDebugRenderer = new Recorder("water");
    public final SimpleDebugRenderer chunkBorderRenderer = new Recorder("chunk_border");
    public final SimpleDebugRenderer heightMapRenderer = new Recorder("height_map");
    public final SimpleDebugRenderer collisionBoxRenderer = new Recorder("collision_box");
    public final SimpleDebugRenderer neighborsUpdateRenderer = new Recorder("neighbors_update");
    public final StructureRenderer structureRenderer = new StructureRenderer();
    public final SimpleDebugRenderer lightDebugRenderer = new Recorder("light");
    public final SimpleDebugRenderer worldGenAttemptRenderer = new Recorder("world_gen_attempt");
    public final SimpleDebugRenderer solidFaceRenderer = new Recorder("solid_face");
    public final SimpleDebugRenderer chunkRenderer = new Recorder("chunk");
    public final LightSectionDebugRenderer skyLightSectionDebugRenderer = new LightSectionDebugRenderer();

    /** The game draws no overlay unless one is switched on; mods add theirs after this pass. */
    public void render(PoseStack poseStack, MultiBufferSource.BufferSource bufferSource, double camX, double camY, double camZ) {
    }

    public interface SimpleDebugRenderer {
        void render(PoseStack poseStack, MultiBufferSource bufferSource, double camX, double camY, double camZ);
    }

    /** Stand-in only: a debug overlay that counts the times it is drawn. */
    public static class Recorder implements SimpleDebugRenderer {
        public final String name;
        public int renderCount;

        public Recorder(String name) {
            this.name = name;
        }

        @Override
        public void render(PoseStack poseStack, MultiBufferSource bufferSource, double camX, double camY, double camZ) {
            renderCount++;
        }
    }
}
