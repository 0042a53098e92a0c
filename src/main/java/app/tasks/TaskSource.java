package app.tasks;

import tasks.PendingTask;

/**
 * Hands out PendingTask values, with or without a caller-supplied flag.
 */
public interface TaskSource {

    PendingTask getTask();

    PendingTask getTaskWithFlag(boolean flag);

}
