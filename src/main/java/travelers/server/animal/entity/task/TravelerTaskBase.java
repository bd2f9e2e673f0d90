package travelers.server.animal.entity.task;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * One task of an animal, driven by a TravelerTaskController: while idle it is asked canStart; once
 * started it gets start, then tick every server tick while shouldContinue holds, then stop when
 * it ends or a higher priority task takes over.
 */
public abstract class TravelerTaskBase {
    private final Priority priority;
    private final Set<TaskGoal> goals = EnumSet.noneOf(TaskGoal.class);
    boolean running;

    protected TravelerTaskBase(Priority priority, TaskGoal... goals) {
        this.priority = priority;
        Collections.addAll(this.goals, goals);
    }

    public abstract boolean canStart();

    /**
     * Asked each tick while running. By default a task runs as long as it could start.
     */
    public boolean shouldContinue() {
        return canStart();
    }

    protected void start() {
    }

    protected void tick() {
    }

    protected void stop() {
    }

    public Set<TaskGoal> getGoals() {
        return goals;
    }

    public Priority getPriority() {
        return priority;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Declaration order is rank: HIGHEST outranks all others.
     */
    public enum Priority {
        LOWEST, LOW, NORMAL, HIGH, HIGHEST
    }
}
