package com.bitbucket.velmetia.models;

import com.bitbucket.velmetia.core.enums.Mode;
import com.bitbucket.velmetia.core.interfaces.Consumer;

/**
 * Wrapper class for consumer that can execute with EventBus API.
 *
 * @see Runnable
 */
public class Task implements Runnable, Cloneable {

    /**
     * Consumer method.
     */
    private Consumer consumer;

    /**
     * Counter increment every time when consumer executed.
     */
    private long counter;

    /**
     * Execution limit: -1 means no limit, a number greater than 0 means
     * consumer executed no more than a certain number of times.
     */
    private long limit;

    /**
     * Execution mode of the task.
     *
     * @see Mode
     */
    private Mode mode;

    /**
     * Holds event name.
     */
    private final String event;

    /**
     * Channel of the task.
     */
    private final Channel channel;

    /**
     * Holds data, what we received from emitter.
     */
    private Object data;

    /**
     * Configurable constructor, set all necessary props.
     *
     * @param limit   Limit of execution.
     * @param event   Event name of the task.
     * @param channel Channel of the task.
     * @param mode    Consumer execution mode.
     */
    Task(long limit, Consumer consumer, Mode mode, Channel channel, String event) {
        this.limit = limit;
        this.consumer = consumer;
        this.counter = 0;
        this.mode = mode;
        this.event = event;
        this.channel = channel;
    }

    /**
     * Getter for event.
     *
     * @return Event name of the task.
     */
    public String getEvent() {
        return event;
    }

    /**
     * Getter for execution mode.
     *
     * @return Mode of task execution.
     * @see Mode
     */
    public Mode getMode() {
        return mode;
    }

    /**
     * Sets the data passed to the consumer on the next run.
     *
     * @param data Data received from emitter (publisher) and necessary for consumer (subscriber).
     */
    void setData(Object data) {
        this.data = data;
    }

    /**
     * Resource save checking method, check number to execution,
     * if executed times more or equals then remove from channel.
     */
    public void check() {
        counter++;
        // For a limit of 3, the third check makes counter 3 and removes the task; -1 never removes
        // it.
        if (limit != -1 && counter >= limit) {
            channel.remove(this);
        }
    }

    /**
     * Pass the current data to the consumer; exceptions thrown by the consumer are printed.
     */
    @Override
    public void run() {
        try {
            // Consumer is raw-typed, so a payload of the wrong type fails with ClassCastException,
            // which is caught and printed.
            consumer.accept(data);
        } catch (Exception e) {
            // Consumer failures are swallowed so that one subscriber cannot stop delivery to the
            // others.
            e.printStackTrace();
        }
    }

    /**
     * Shallow copy: consumer, channel and data are shared with the original, and counter is copied
     * at its current value.
     */
    @Override
    public Task clone() {
        Task task = null;
        try {
            task = (Task) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Returns null only if cloning is refused, which cannot happen since Task implements
        // Cloneable.
        return task;
    }

}
