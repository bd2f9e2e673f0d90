package travelers.server.animal.entity.task;

/**
 * The needs a task serves, shown as tags in the goal debug label.
 */
public enum TaskGoal {
    HUNGER,
    SLEEP
}
