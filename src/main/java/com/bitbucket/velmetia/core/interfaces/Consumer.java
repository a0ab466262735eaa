package com.bitbucket.velmetia.core.interfaces;

/**
 * Interface of consumer, that easy to replace with every functional interface.
 *
 * @param <T> The type of the data for consumers.
 */
@FunctionalInterface
public interface Consumer<T> {

    /**
     * User consumer that wait events.
     *
     * @param data Data of post task.
     */
    void accept(T data);

}
