/*
 * Keeps per-animal animation timers. tick() counts ticks spent off the ground and counts down the
 * attack, injury and eat timers. The reset methods set the attack and injury timers back to their
 * configured maxima. The class also owns the animation manager built for the same animal and holds
 * a swim-animation flag.
 */
package travelers.server.animal.entity.other;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.obj.animation.TravelersAnimationManager;

public class TravelersAnimalAnimationModule {
    private final SmartAnimalBase animal;
    private final TravelersAnimationManager manager;

    public int curAttackTicks = 0, curInjuredTicks = 0, curEatTicks = 0;
    private int maxAttackTicks = 20;
    private int maxInjureTicks = 20;

    private int offGroundTicks = 0;
    private int maxOffGroundTicks = 30;

    private boolean canPlaySwimAnim;

    public TravelersAnimalAnimationModule(SmartAnimalBase animal) {
        this.animal = animal;
        this.manager = new TravelersAnimationManager(animal);
    }

    /**
     * Meant to run once per game tick. Each countdown stops at zero, and the off-ground counter
     * resets as soon as the animal touches the ground.
     */
    public void tick() {
        if (this.animal == null)
            return;

        if (!this.animal.onGround())
            this.offGroundTicks++;
        else
            this.offGroundTicks = 0;

        if (this.curAttackTicks > 0)
            this.curAttackTicks--;

        if (this.curInjuredTicks > 0)
            this.curInjuredTicks--;

        if (this.curEatTicks > 0)
            this.curEatTicks--;
    }

    /**
     * True while the animal has been airborne for fewer than the maximum ticks, and also while
     * grounded, since the counter is then zero; with the default 30 it turns false on the 30th
     * straight off-ground tick.
     */
    public boolean isGroundedLongEnough() {
        return offGroundTicks < maxOffGroundTicks;
    }

    public void resetInjuredTicks() {
        this.curInjuredTicks = maxInjureTicks;
    }

    public void resetAttackTicks() {
        this.curAttackTicks = maxAttackTicks;
    }

    public TravelersAnimationManager getManager() {
        return manager;
    }

    public void setMaxAttackTicks(int maxAttackTicks) {
        this.maxAttackTicks = maxAttackTicks;
    }

    public int getMaxAttackTicks() {
        return maxAttackTicks;
    }

    public void setMaxInjureTicks(int maxInjureTicks) {
        this.maxInjureTicks = maxInjureTicks;
    }

    public int getMaxInjureTicks() {
        return maxInjureTicks;
    }

    public void setMaxOffGroundTicks(int maxOffGroundTicks) {
        this.maxOffGroundTicks = maxOffGroundTicks;
    }

    public int getMaxOffGroundTicks() {
        return maxOffGroundTicks;
    }

    public boolean isCanPlaySwimAnim() {
        return this.canPlaySwimAnim;
    }

    public void setCanPlaySwimAnim(boolean canPlaySwimAnim) {
        this.canPlaySwimAnim = canPlaySwimAnim;
    }
}
