// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.BodyRotationControl (not the real API): only the members this project calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;

public class BodyRotationControl {
    private final Mob mob;

    public BodyRotationControl(Mob mob) { this.mob = mob; }

    public void clientTick() {
        double dx = mob.getX() - mob.xo, dz = mob.getZ() - mob.zo;
        if (dx * dx + dz * dz > 2.5E-7) mob.yBodyRot = mob.getYRot();
        float d = (float) Mth.wrapDegrees(mob.yHeadRot - mob.yBodyRot), max = mob.getMaxHeadYRot();
        if (Math.abs(d) > max) mob.yBodyRot += d - Math.signum(d) * max;
    }
}
