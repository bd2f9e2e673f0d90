/*
 * Turns an animal's body and head smoothly on the client. While the animal moves horizontally, the
 * body eases toward its yaw and the head follows the body within the head-turn limit. After more
 * than 10 still ticks, the body instead eases toward the head, and the allowed step shrinks to
 * zero over the next 10 ticks. The turn fraction comes from the animal's turn smoothing rate and
 * is raised for small animals.
 */
package travelers.server.animal.entity.other;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.control.BodyRotationControl;

import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersBodyRotationControl extends BodyRotationControl {
    private final SmartAnimalBase mob;
    private int headStableTime;
    private float rotationSpeed = -1;

    public TravelersBodyRotationControl(SmartAnimalBase mob) {
        super(mob);
        this.mob = mob;
    }

    public void clientTick() {
        if (this.mob.isSleeping())
            return;

        if (isMoving()) {
            mob.yBodyRot = lerpRotation(mob.yBodyRot, mob.getYRot(), this.getTurnSpeed());
            rotateHeadIfNecessary();
            headStableTime = 0;
        } else {
            headStableTime++;
            if (headStableTime > 10)
                rotateHeadTowardsFrontSmooth();
        }
    }

    /**
     * Returns a tenth of the configured smoothing rate, used as a lerp fraction per tick. Below
     * scale 1 the rate is multiplied by lerp(scale, 2, 1), so scale 0.5 gives a factor of 1.5.
     * With no animal the fraction is 1, which snaps straight to the target.
     */
    protected float getTurnSpeed() {
        if (this.mob.getAnimal() == null)
            return 1F;

        float turnRate = (float) this.mob.getAnimal().getAnimalAttributes().getEntityBaseProperties().getTurnSmoothRate();

        double scale = mob.getScale();
        if (scale < 1F) {
            turnRate *= (float) Mth.lerp(scale, 2F, 1F);
        }

        rotationSpeed = turnRate / 10f;

        return rotationSpeed;
    }

    private void rotateHeadIfNecessary() {
        float targetAngle = mob.yBodyRot;
        float maxRotation = mob.getMaxHeadYRot();
        mob.yHeadRot = smoothRotate(mob.yHeadRot, targetAngle, maxRotation, this.getTurnSpeed());
    }

    /**
     * Progress is 0 at 10 still ticks and 1 at 20; at 15 ticks, for example, the body may close at
     * most half the head-turn limit.
     */
    private void rotateHeadTowardsFrontSmooth() {
        int elapsed = headStableTime - 10;
        float progress = Mth.clamp(elapsed / 10f, 0f, 1f);

        float maxRotation = mob.getMaxHeadYRot() * (1f - progress);
        mob.yBodyRot = smoothRotate(mob.yBodyRot, mob.yHeadRot, maxRotation, this.getTurnSpeed());
    }

    private boolean isMoving() {
        double dx = mob.getX() - mob.xo;
        double dz = mob.getZ() - mob.zo;
        return dx * dx + dz * dz > 2.499999993688107E-7D;
    }

    private float lerpRotation(float current, float target, float speed) {
        float diff = wrapDegrees(target - current);
        return current + diff * speed;
    }

    /**
     * The gap is first wrapped to [-180, 180), so the turn goes the short way round, then clamped
     * to the limit before easing.
     */
    private float smoothRotate(float current, float target, float maxRotation, float speed) {
        float diff = wrapDegrees(target - current);

        diff = Mth.clamp(diff, -maxRotation, maxRotation);
        return lerpRotation(current, current + diff, speed);
    }

    private float wrapDegrees(float degrees) {
        degrees %= 360.0F;
        if (degrees >= 180.0F) {
            degrees -= 360.0F;
        }
        if (degrees < -180.0F) {
            degrees += 360.0F;
        }
        return degrees;
    }
}
