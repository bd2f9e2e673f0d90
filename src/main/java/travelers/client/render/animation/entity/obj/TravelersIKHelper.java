/*
 * Turns per-leg foot heights from the leg solvers into smoothed bone offsets and angles for two-
 * and four-legged models. Each articulate method reads the interpolated heights, derives body
 * height, lean and side tilt, and eases the bone states toward those targets. It then hands each
 * thigh to solveIKLeg. The bone states are changed in place and keep their values across frames,
 * which is what the easing relies on. When phyisicsEnabled is off, the same bones ease back to
 * zero instead.
 */
package travelers.client.render.animation.entity.obj;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;

import travelers.client.render.animation.entity.TravelersAnimationData;
import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersIKHelper {

    private static void resetArticulation(TravelersBoneState... bones) {
        // The factor is 2.4 divided by fps, so at 60 fps each call moves a value 4% of the way to
        // its target. The max avoids dividing by zero, and the next line caps the step at a full
        // jump for fps of 2 or less.
        float smooth = (2.4f / Math.max(1, Minecraft.getInstance().getFps()));
        smooth = Math.min(1.0f, smooth);
        for (TravelersBoneState bone : bones) {
            bone.offsetY  = Mth.lerp(smooth, bone.offsetY,  0);
            bone.angleX = Mth.lerp(smooth, bone.angleX, 0);
            bone.angleY = Mth.lerp(smooth, bone.angleY, 0);
            bone.angleZ = Mth.lerp(smooth, bone.angleZ, 0);
        }
    }

    /**
     * Expects legs.update to have run for the current tick. delta is the partial tick used to
     * blend each leg's previous and current height.
     */
    public static void articulateBiped(TravelersAnimationData animData, SmartAnimalBase entity, TravelersBipedLegSolver legs,
                                       TravelersBoneState body,
                                       TravelersBoneState leftThigh, TravelersBoneState leftCalf,
                                       TravelersBoneState rightThigh, TravelersBoneState rightCalf,
                                       float thighLength, float calfLength,
                                       float delta) {
        if(!animData.phyisicsEnabled) {
            resetArticulation(body,leftCalf,leftThigh,rightThigh,rightCalf);
            return;
        }

        final float scale = getScale(entity);
        float heightLeft  = legs.left.getHeight(delta);
        float heightRight = legs.right.getHeight(delta);
        final float avgHeight = (heightLeft + heightRight) / 2;
        float smooth = (2.4f / Math.max(1, Minecraft.getInstance().getFps()));
        smooth = Math.min(1.0f, smooth);
        // Heights are in blocks. Multiplying by 16 turns them into model pixels, and dividing by
        // scale shrinks the offset for larger entities. For example, scale 2 with heights 0.5 and
        // 0.25 gives avgHeight 0.375 and an offset of 3.
        float bodyOffset = 16 / scale * avgHeight;
        // With those heights, tilt is -0.00125 and forwardLean is 0.00375, and both are negated
        // when applied.
        float tilt = (heightRight-heightLeft) * 0.005f;
        float forwardLean = (heightLeft+heightRight) * 0.005f;
        body.angleX=Mth.lerp(smooth, body.angleX,-forwardLean);
        body.angleZ=Mth.lerp(smooth, body.angleZ,-tilt);
        body.offsetY=Mth.lerp(smooth, body.offsetY,bodyOffset);

        solveIKLeg(scale, heightLeft,  leftThigh,  leftCalf,  thighLength, calfLength);
        solveIKLeg(scale, heightRight, rightThigh, rightCalf, thighLength, calfLength);
    }

    public static void articulateQuadruped(TravelersAnimationData animData, SmartAnimalBase entity, TravelersQuadrupedLegSolver legs,
                                           TravelersBoneState body, TravelersBoneState neck,
                                           TravelersBoneState backLeftThigh,  TravelersBoneState backLeftCalf,
                                           TravelersBoneState backRightThigh, TravelersBoneState backRightCalf,
                                           TravelersBoneState frontLeftThigh, TravelersBoneState frontLeftCalf,
                                           TravelersBoneState frontRightThigh, TravelersBoneState frontRightCalf,
                                           float thighLength, float calfLength,
                                           float delta) {
        if(!animData.phyisicsEnabled) {
            resetArticulation(body,neck,backLeftThigh,backLeftCalf,backRightThigh,backRightCalf,frontLeftThigh,frontLeftCalf,frontRightThigh,frontRightCalf);
            return;
        }
        final float smooth = Math.min(1.0f, (2.4f / Math.max(1, Minecraft.getInstance().getFps())));
        final float scale = getScale(entity);
        float backLeftHeight = legs.backLeft.getHeight(delta);
        float backRightHeight = legs.backRight.getHeight(delta);
        float frontLeftHeight = legs.frontLeft.getHeight(delta);
        float frontRightHeight = legs.frontRight.getHeight(delta);
        float backAvg = avg(backLeftHeight, backRightHeight);
        float frontAvg = avg(frontLeftHeight, frontRightHeight);
        float bodyLen = Math.abs(avg(legs.backLeft.forward, legs.backRight.forward) -
                avg(legs.frontLeft.forward,  legs.frontRight.forward));
        // Pitch is atan2 of the run over the drop, minus a right angle. Equal back and front
        // averages give atan2(y, 0) = pi/2 and a tilt of 0. A run of 1 with the back 1 block lower
        // gives pi/4 - pi/2 = -pi/4.
        float tilt = (float) (Math.atan2(bodyLen * scale, backAvg - frontAvg) - Math.PI / 2.0);
        float leftAvg = avg(backLeftHeight, frontLeftHeight);
        float rightAvg = avg(backRightHeight, frontRightHeight);
        // Right average 0.4 and left average 0 give a canter of 0.1.
        float canter = (rightAvg - leftAvg) * 0.25f;
        body.offsetY=Mth.lerp(smooth,  body.offsetY,16 / scale * backAvg);
        body.angleX=Mth.lerp(smooth,   body.angleX,-tilt * 2.2f);
        body.angleZ=Mth.lerp(smooth,   body.angleZ, -canter);
        neck.angleX=Mth.lerp( smooth,   neck.angleX, tilt * 1.4f);
        neck.angleZ=Mth.lerp( smooth,   neck.angleZ, -canter * 0.25f);
        frontLeftThigh.angleX  =Mth.lerp(smooth,   frontLeftThigh.angleX,  tilt);
        frontRightThigh.angleX=Mth.lerp( smooth,   frontRightThigh.angleX,  tilt);
        // solveIKLeg only writes offsetY, so it keeps the front thighs' angleX set above.
        solveIKLeg(scale, backLeftHeight, backLeftThigh,  backLeftCalf,  thighLength, calfLength);
        solveIKLeg(scale, backRightHeight, backRightThigh, backRightCalf, thighLength, calfLength);
        solveIKLeg(scale, frontLeftHeight, frontLeftThigh, frontLeftCalf, thighLength, calfLength);
        solveIKLeg(scale, frontRightHeight, frontRightThigh,frontRightCalf,thighLength, calfLength);
    }



    /**
     * Converts foot height to model units, like the body offset, and eases the thigh's offsetY
     * toward it. The target is capped at thighLen + calfLen, with no lower bound. For example,
     * height 0.5 at scale 1 gives 8.
     */
    private static void solveIKLeg(float scale,float footHeight,
                                   TravelersBoneState thigh,
                                   TravelersBoneState calf,
                                   float thighLen,
                                   float calfLen) {
        float dist = footHeight * 16 / scale;
        float maxDist = thighLen + calfLen;
        float smooth = (2.4f / Math.max(1, Minecraft.getInstance().getFps()));
        smooth = Math.min(1.0f, smooth);
        thigh.offsetY  = Mth.lerp(smooth, thigh.offsetY,  Math.min(dist, maxDist));
    }


    private static float avg(float a, float b) { return (a + b) / 2.0f; }

    private static float getScale(SmartAnimalBase entity) {
        return entity.getScale();
    }

    /**
     * Uses the law of cosines for the angle between thigh and calf, and both lengths must be
     * nonzero. Lengths 3 and 4 with target 5 give cos 0, which is pi/2. A target beyond reach
     * clamps to -1, which is pi, a straight leg.
     */
    public static float getKneeAngle(float thigh, float calf, float targetDist){
        float cosKnee = clamp(
                (thigh*thigh + calf*calf - targetDist*targetDist) / (2*thigh*calf),
                -1, 1);
        return (float) Math.acos(cosKnee);
    }

    /**
     * Uses the law of cosines at the hip, and targetDist must be nonzero too. Lengths 3 and 4 with
     * target 5 give 18/30 = 0.6, about 0.927 radians.
     */
    public static float getHipAngle(float thigh, float calf, float targetDist){
        float cosHip = clamp(
                (thigh*thigh + targetDist*targetDist - calf*calf) / (2*thigh*targetDist),
                -1, 1);
        return (float) Math.acos(cosHip);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
