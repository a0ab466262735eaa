package com.bitbucket.velmetia.executors;

import com.bitbucket.velmetia.core.interfaces.Executable;

/**
 * Executor for task in current thread.
 */
public class CurrentExecutor implements Executable {

    /**
     * Empty constructor.
     */
    public CurrentExecutor() {
    }

    /**
     * Execute task in current thread.
     *
     * @param runnable Task for run in current thread.
     */
    @Override
    public void execute(Runnable runnable) {
        // Runs synchronously; the caller's post returns only after the consumer finishes.
        runnable.run();
    }

}
