// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.Goal (not the real API): only the members this project calls.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    public abstract boolean canUse();
    public boolean canContinueToUse() { return canUse(); }
    public void start() {}
    public void stop() {}
    public void tick() {}
}
