package com.bitbucket.velmetia.core.interfaces;

/**
 * Interface that represent channels.
 * Implemented by {@link com.bitbucket.velmetia.models.Channel}
 */
public interface Removable {

    /**
     * Remove runnable task from some collection.
     *
     * @param runnable Runnable object
     */
    void remove(Runnable runnable);

}
