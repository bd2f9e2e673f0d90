// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.GoalSelector (not the real API): only the members this project calls.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

    public void addGoal(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }
    public Set<WrappedGoal> getAvailableGoals() { return availableGoals; }

    /**
     * Unlike Minecraft's selector, goals never compete for control flags, so every usable goal
     * runs.
     */
    public void tick() {
        for (WrappedGoal w : availableGoals.stream().sorted(Comparator.comparingInt(WrappedGoal::getPriority)).toList()) {
            Goal g = w.getGoal();
            if (w.isRunning != (w.isRunning ? g.canContinueToUse() : g.canUse())) {
                if (w.isRunning = !w.isRunning) g.start();
                else g.stop();
            }
            if (w.isRunning) g.tick();
        }
    }
}
