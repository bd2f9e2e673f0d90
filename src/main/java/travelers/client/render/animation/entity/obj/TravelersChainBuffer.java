/*
 * Turns body turning into a lagging sway spread across a chain of bones. calculateChainSwingBuffer
 * accumulates yaw from body rotation deltas and decays it after a delay. The apply methods
 * interpolate that yaw by partial tick, split it evenly over the bones and ease each bone's Y, X
 * or Z angle toward that share. With phyisicsEnabled off, accumulation stops and bones ease back
 * to zero.
 */
package travelers.client.render.animation.entity.obj;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;

import travelers.client.render.animation.entity.TravelersAnimationData;
import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersChainBuffer {

    private final TravelersAnimationData data;
    /**
     * Counts consecutive updates with the yaw above threshold; decay starts only once this exceeds
     * bufferTime.
     */
    private int yawTimer;
    private float yawVariation, pitchVariation, prevYawVariation, prevPitchVariation, prevPartialTicks;

    public TravelersChainBuffer(TravelersAnimationData animationData) {
        this.data = animationData;
    }


    public void calculateChainSwingBuffer(float maxAngle, int bufferTime, float angleDecrement, float divisor, SmartAnimalBase entity) {
        if (data.phyisicsEnabled) {
            this.prevYawVariation = this.yawVariation;

            // The check runs before the add, so the value can pass maxAngle by one step. For
            // example, a 10 degree turn with divisor 2 adds -5.
            float deltaYaw = entity.yBodyRot - entity.yBodyRotO;
            if (deltaYaw != 0 && Math.abs(this.yawVariation) < maxAngle)
                this.yawVariation += -deltaYaw / divisor;

            // Threshold is 0.7 × angleDecrement, so angleDecrement 10 gives 7. Past bufferTime,
            // the yaw shrinks 5% per update and snaps to zero below 0.01.
            if (Math.abs(this.yawVariation) > angleDecrement * .7f) {
                this.yawTimer++;

                if (this.yawTimer > bufferTime) {
                    this.yawVariation *= .95f;

                    if (Math.abs(this.yawVariation) < .01f) {
                        this.yawVariation = 0.f;
                        this.yawTimer = 0;
                    }
                }

            } else {
                this.yawTimer = 0;
            }
        } else if (this.yawVariation != 0f) {
            this.prevYawVariation = this.yawVariation;

            if (Math.abs(this.yawVariation) > angleDecrement * .7f) {
                this.yawTimer++;

                if (this.yawTimer > bufferTime)
                    this.yawVariation *= .95f;

            } else {
                this.yawTimer = 0;
            }
        }
    }

    public void calculateChainSwingBuffer(float maxAngle, int bufferTime, float angleDecrement, SmartAnimalBase entity) {
        this.calculateChainSwingBuffer(maxAngle, bufferTime, angleDecrement, 1f, entity);
    }

    public void applyChainSwingBuffer(float partialTick, List<TravelersBoneState> bones) {
        float interpolatedYaw = Mth.lerp(partialTick, this.prevYawVariation, this.yawVariation);
        // Splitting by bone count makes the chain's total bend equal the buffered yaw.
        float rotateAmount = (interpolatedYaw * Mth.DEG_TO_RAD) / bones.size();

        // At 60 fps each call moves a bone 4% toward its target. At 1 fps or below it jumps there
        // at once.
        float blend = 2.4f / Math.max(1, Minecraft.getInstance().getFps());
        blend = Math.min(1.0f, blend);

        for (TravelersBoneState state : bones) {
            if (data.phyisicsEnabled) {
                state.angleYo = state.angleY;
                // Swing uses the negated share on Y; wave and flap below use it unnegated on X and
                // Z.
                state.angleY = Mth.lerp(blend, state.angleY, -rotateAmount);
            } else {
                if (!(state.angleY > 0) && !(state.angleY < 0))
                    continue;

                state.angleYo = state.angleY;
                state.angleY = Mth.lerp(blend, state.angleY, 0f);

                if (Math.abs(state.angleY) < .001f)
                    state.angleY = 0;
            }
        }
    }

    public void applyChainWaveBuffer(float partialTick, List<TravelersBoneState> bones) {
        float interpolatedYaw = Mth.lerp(partialTick, this.prevYawVariation, this.yawVariation);
        float rotateAmount = (interpolatedYaw * Mth.DEG_TO_RAD) / bones.size();

        float blend = 2.4f / Math.max(1, Minecraft.getInstance().getFps());
        blend = Math.min(1.0f, blend);

        for (TravelersBoneState state : bones) {
            if (data.phyisicsEnabled) {
                state.angleXo = state.angleX;
                state.angleX = Mth.lerp(blend, state.angleX, rotateAmount);
            } else {
                if (!(state.angleX > 0) && !(state.angleX < 0))
                    continue;

                state.angleXo = state.angleX;
                state.angleX = Mth.lerp(blend, state.angleX, 0f);

                if (Math.abs(state.angleX) < .001f)
                    state.angleX = 0;
            }
        }
    }
    
    public void applyChainFlapBuffer(float partialTick, List<TravelersBoneState> bones) {
        float interpolatedYaw = Mth.lerp(partialTick, this.prevYawVariation, this.yawVariation);
        float rotateAmount = (interpolatedYaw * Mth.DEG_TO_RAD) / bones.size();

        float blend = 2.4f / Math.max(1, Minecraft.getInstance().getFps());
        blend = Math.min(1.0f, blend);

        for (TravelersBoneState state : bones) {
            if (data.phyisicsEnabled) {
                state.angleZo = state.angleZ;
                state.angleZ = Mth.lerp(blend, state.angleZ, rotateAmount);
            } else {
                if (!(state.angleZ > 0) && !(state.angleZ < 0))
                    continue;

                state.angleZo = state.angleZ;
                state.angleZ = Mth.lerp(blend, state.angleZ, 0f);

                if (Math.abs(state.angleZ) < .001f)
                    state.angleZ = 0;
            }
        }
    }
}
