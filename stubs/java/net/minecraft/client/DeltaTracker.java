// Stand-in for Minecraft's net.minecraft.client.DeltaTracker (not the real API): only the members this project calls.
package net.minecraft.client;

public interface DeltaTracker {
    /** Game ticks passed since the previous frame. */
    float getGameTimeDeltaTicks();

    /** Fraction of the current tick reached by this frame. */
    float getGameTimeDeltaPartialTick(boolean runsNormally);

    class Timer implements DeltaTracker {
        private double lastFrameTime;
        private float deltaTicks, partialTick;

        /** Advanced by Minecraft.renderFrame with the ticks run so far and the frame's partial tick. */
        void advanceFrame(long ticks, float partialTick) {
            double now = ticks + partialTick;
            this.deltaTicks = (float) (now - lastFrameTime);
            this.lastFrameTime = now;
            this.partialTick = partialTick;
        }

        @Override public float getGameTimeDeltaTicks() { return deltaTicks; }
        @Override public float getGameTimeDeltaPartialTick(boolean runsNormally) { return partialTick; }
    }
}
