// Stand-in for Minecraft's net.minecraft.client.renderer.debug.LightSectionDebugRenderer (not the real API): records that it was drawn.
package net.minecraft.client.renderer.debug;

public class LightSectionDebugRenderer extends DebugRenderer.Recorder {
    public LightSectionDebugRenderer() {
        super("sky_light_section");
    }
}
