package com.bitbucket.velmetia.executors;

import com.bitbucket.velmetia.core.enums.Mode;
import com.bitbucket.velmetia.core.interfaces.Executable;
import com.bitbucket.velmetia.models.Task;

/**
 * Executor of the bus: runs each task the way its mode asks for and counts the run.
 */
public class Executor implements Executable {

    private final CurrentExecutor currentExecutor = new CurrentExecutor();

    private final BackgroundExecutor backgroundExecutor = new BackgroundExecutor();

    /**
     * Execute task in current thread or in background, then count the run, which removes the task
     * from its channel once its limit is reached.
     *
     * @param runnable Task to execute.
     */
    @Override
    public void execute(Runnable runnable) {
        // Runnables that are not a Task are ignored: they are neither run nor counted.
        if (runnable instanceof Task) {
            Task task = (Task) runnable;
            if (task.getMode() == Mode.BACKGROUND) {
                backgroundExecutor.execute(task);
            } else {
                currentExecutor.execute(task);
            }
            // This runs after either branch, so each call uses up one of the task's allowed runs
            // whatever its mode.
            task.check();
        }
    }

}
