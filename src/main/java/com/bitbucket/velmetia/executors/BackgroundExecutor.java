package com.bitbucket.velmetia.executors;

import com.bitbucket.velmetia.core.interfaces.Executable;
import com.bitbucket.velmetia.models.Task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Executor for task in separate thread.
 */
public class BackgroundExecutor implements Executable {

    /**
     * The work-stealing pool makes no ordering guarantee between tasks submitted for the same
     * event.
     */
    private final ExecutorService pool = Executors.newWorkStealingPool();

    /**
     * Empty constructor.
     */
    BackgroundExecutor() {
    }

    /**
     * Getter for background executor.
     *
     * @return Fork pool of executor service.
     */
    public ExecutorService getPool() {
        return pool;
    }

    /**
     * Execute task in background.
     *
     * @param runnable Task for background work.
     */
    @Override
    public void execute(Runnable runnable) {
        // Only Task instances are run; any other Runnable is silently ignored.
        if (runnable instanceof Task) {
            // A clone is submitted so later setData calls on the shared task cannot change the
            // data this run sees.
            pool.submit(((Task) runnable).clone());
        }
    }

}
