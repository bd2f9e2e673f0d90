package travelers.server.animal.entity.pathingsystem.control;

import net.minecraft.util.Mth;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersAmphibiousNavigation;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersAquaticNavigation;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersFlyingNavigation;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersPathNavigation;

/**
 * Turns the mob toward a wanted position and drives it there until it arrives or stop is
 * called. It only sets direction and intent (yaw, zza/yya, jumps); how fast the mob goes is
 * SmartAnimalBase.getSpeed, read once per tick by travel.
 */
public class TravelersMoveControl
{
    /**
     * Degrees of yaw per tick, before the mob's turn multiplier.
     */
    private static final float MAX_TURN = 90.0F;
    protected final SmartAnimalBase mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    protected boolean hasWanted;

    public TravelersMoveControl(SmartAnimalBase mob)
    {
        this.mob = mob;
    }

    /**
     * speed scales the input; values above 1 act as 1 (running comes from the mob's state).
     */
    public void setWantedPosition(double x, double y, double z, double speed)
    {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.speedModifier = speed;
        this.hasWanted = true;
    }

    public void stop()
    {
        this.hasWanted = false;
        this.mob.setZza(0.0F);
        this.mob.setYya(0.0F);
    }

    public void tick()
    {
        TravelersPathNavigation navigation = this.mob.getNavigationController();
        boolean flying = navigation instanceof TravelersFlyingNavigation;
        if (flying)
        {
            // Air barely slows a flyer, so it brakes itself every tick: it eases off instead of
            // overshooting its wanted position and comes to rest once stopped.
            this.mob.setDeltaMovement(this.mob.getDeltaMovement().scale(0.8));
        }
        if (!this.hasWanted)
        {
            return;
        }
        if (!this.mob.canMove())
        {
            this.stop();
            return;
        }
        boolean inWater = this.mob.isInWater();
        boolean swimming = !flying && inWater && (navigation instanceof TravelersAquaticNavigation || navigation instanceof TravelersAmphibiousNavigation);
        double dx = this.wantedX - this.mob.getX();
        double dy = this.wantedY - this.mob.getY();
        double dz = this.wantedZ - this.mob.getZ();
        double flat = dx * dx + dz * dz;
        if ((flying || swimming ? flat + dy * dy : flat) < 1.0E-3)
        {
            this.stop();
            return;
        }
        if (flat > 1.0E-6)
        {
            float yaw = (float) (Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
            float maxTurn = MAX_TURN * this.mob.getTurnMultiplier();
            this.mob.setYRot(this.mob.getYRot() + Mth.clamp(Mth.wrapDegrees(yaw - this.mob.getYRot()), -maxTurn, maxTurn));
        }
        float input = (float) Mth.clamp(this.speedModifier, 0.0, 1.0);
        if (flying || swimming)
        {
            // Flyers and swimmers in water split the input between forward and up along the line.
            double length = Math.sqrt(flat + dy * dy);
            this.mob.setZza(input * (float) (Math.sqrt(flat) / length));
            this.mob.setYya(input * (float) (dy / length));
        }
        else
        {
            this.mob.setZza(input);
            this.mob.setYya(0.0F);
        }
        if (flying)
        {
            return;
        }
        // Jump onto a spot higher than the mob can step once close to it. In water a jump swims
        // up: to climb out onto a bank close by, to rise toward a walker's node, and to keep a
        // floating walker at the surface.
        boolean close = flat < Math.max(1.0F, this.mob.getBbWidth());
        boolean highStep = dy > this.mob.maxUpStep() && close && (this.mob.onGround() || inWater);
        boolean rise = inWater && (dy > 0.0 && (close || !swimming) || !swimming && navigation != null && navigation.canFloat());
        if (highStep || rise)
        {
            this.mob.getJumpControl().jump();
        }
    }
}
