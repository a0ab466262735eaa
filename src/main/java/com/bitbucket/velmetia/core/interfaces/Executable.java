package com.bitbucket.velmetia.core.interfaces;

/**
 * Interface for all executor tak types.
 *
 * @see com.bitbucket.velmetia.executors.BackgroundExecutor
 * @see com.bitbucket.velmetia.executors.CurrentExecutor
 */
public interface Executable {

    /**
     * Execute interface that must be implemented by executor.
     *
     * @param runnable Runnable action for execute in a separate thread or current.
     */
    void execute(Runnable runnable);

}
