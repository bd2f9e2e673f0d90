package travelers.server.animal.entity.task;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Occupation tasks (addTask) exclude each other: only the highest priority one that can start
 * runs, and a strictly higher one that becomes able takes over. Tasks without occupation
 * (addTaskNoOccupation) each run alongside whenever they can.
 */
public class TravelerTaskController {
    private final List<TravelerTaskBase> possibleTasks = new ArrayList<>();
    private final List<TravelerTaskBase> possibleTasksNoOccupations = new ArrayList<>();
    private TravelerTaskBase current;

    public TravelerTaskController addTask(TravelerTaskBase task) {
        possibleTasks.add(task);
        // Stable sort: highest priority first, equal priorities in the order added.
        possibleTasks.sort(Comparator.comparing(TravelerTaskBase::getPriority).reversed());
        return this;
    }

    public TravelerTaskController addTaskNoOccupation(TravelerTaskBase task) {
        possibleTasksNoOccupations.add(task);
        return this;
    }

    /**
     * A task that stops is not started again in the same tick, so the next one gets its turn.
     */
    public void tickController() {
        TravelerTaskBase stopped = null;
        if (current != null && !current.shouldContinue()) {
            stopped = current;
            stop(current);
            current = null;
        }
        for (TravelerTaskBase task : possibleTasks) {
            if (current != null && task.getPriority().compareTo(current.getPriority()) <= 0)
                break;
            if (task != stopped && task.canStart()) {
                if (current != null)
                    stop(current);
                current = task;
                start(task);
                break;
            }
        }
        if (current != null)
            current.tick();

        for (TravelerTaskBase task : possibleTasksNoOccupations) {
            if (task.running && !task.shouldContinue())
                stop(task);
            else if (!task.running && task.canStart())
                start(task);
            if (task.running)
                task.tick();
        }
    }

    private static void start(TravelerTaskBase task) {
        task.running = true;
        task.start();
    }

    private static void stop(TravelerTaskBase task) {
        task.running = false;
        task.stop();
    }

    public List<TravelerTaskBase> getPossibleTasks() {
        return possibleTasks;
    }

    public List<TravelerTaskBase> getPossibleTasksNoOccupations() {
        return possibleTasksNoOccupations;
    }
}
