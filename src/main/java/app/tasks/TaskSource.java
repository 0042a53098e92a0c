package app.tasks;

import com.google.android.gms.tasks.Task;

/**
 * Hands out Task values, with or without a caller-supplied flag.
 */
public interface TaskSource {

    Task getTask();

    Task getTaskWithFlag(boolean flag);

}
