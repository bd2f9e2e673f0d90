// Stand-in for NeoForge's net.neoforged.neoforge.client.event.ViewportEvent (not the real API): only the members this project calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.GameRenderer;
import net.neoforged.bus.api.Event;

public abstract class ViewportEvent extends Event {
    private final double partialTick;

    /**
     * The renderer and camera are dropped here, whereas NeoForge keeps them for getRenderer() and
     * getCamera().
     */
    protected ViewportEvent(GameRenderer renderer, Camera camera, double partialTick) {
        this.partialTick = partialTick;
    }

    public double getPartialTick() { return partialTick; }

    /** Posted while the camera's angles are set up; listeners may change them. */
    public static class ComputeCameraAngles extends ViewportEvent {
        private float yaw;
        private float pitch;
        private float roll;

        public ComputeCameraAngles(GameRenderer renderer, Camera camera, double partialTick, float yaw, float pitch, float roll) {
            super(renderer, camera, partialTick);
            this.yaw = yaw;
            this.pitch = pitch;
            this.roll = roll;
        }

        public float getYaw() { return yaw; }
        public void setYaw(float yaw) { this.yaw = yaw; }
        public float getPitch() { return pitch; }
        public void setPitch(float pitch) { this.pitch = pitch; }
        public float getRoll() { return roll; }
        public void setRoll(float roll) { this.roll = roll; }
    }
}
