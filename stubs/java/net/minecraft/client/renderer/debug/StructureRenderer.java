// Stand-in for Minecraft's net.minecraft.client.renderer.debug.StructureRenderer (not the real API): records that it was drawn.
package net.minecraft.client.renderer.debug;

public class StructureRenderer extends DebugRenderer.Recorder {
    public StructureRenderer() {
        super("structure");
    }
}
