package com.bitbucket.velmetia.models;

import com.bitbucket.velmetia.EventBus;
import com.bitbucket.velmetia.core.enums.Mode;
import com.bitbucket.velmetia.core.interfaces.Consumer;
import com.bitbucket.velmetia.core.interfaces.Removable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Channel for separate consumers and event that they receive from publisher.
 */
public class Channel implements Removable {

    /**
     * Synchronized, and add creates a list under its lock, so adds from several threads are kept;
     * the copy-on-write lists let tasks be removed during a post loop.
     */
    private Map<String, CopyOnWriteArrayList<Task>> events = Collections.synchronizedMap(new HashMap<>());

    /**
     * Getter for event map.
     *
     * @return Tasks map.
     */
    public Map<String, CopyOnWriteArrayList<Task>> getEvents() {
        return events;
    }

    /**
     * Add executable method.
     *
     * @param event    Name of the event that will receive consumer.
     * @param consumer Executable method.
     * @param limit    Limit of execution for this method.
     * @param mode     Mode of execution for this method.
     */
    public void add(String event, Consumer consumer, long limit, Mode mode) {
        if (consumer == null || event == null) {
            return;
        }

        // Each add makes a new task, so subscribing the same consumer twice delivers each post
        // twice.
        Task task = new Task(limit, consumer, mode, this, event);
        synchronized (events) {
            if (!events.containsKey(event)) {
                events.put(event, new CopyOnWriteArrayList<>());
            }
        }
        events.get(event).add(task);
    }

    /**
     * Remove certain task from channel.
     *
     * @param runnable Runnable object for remove.
     */
    @Override
    public void remove(Runnable runnable) {
        if (runnable instanceof Task) {
            Task task = (Task) runnable;
            if (hasTasks(task.getEvent())) {
                // Removal uses equals, which Task does not override, so only this exact instance
                // goes; a clone is never removed from the list.
                events.get(task.getEvent()).remove(task);
            }
        }
    }

    /**
     * Emit event in channel.
     *
     * @param event Event to emit.
     * @param data  Data received from publisher.
     */
    public void post(String event, Object data) {
        if (hasTasks(event)) {
            // Iterates a snapshot, so tasks removed while posting still receive this post.
            for (Task task : events.get(event)) {
                // Data is stored on the shared task before execution; the background path clones
                // it at once to keep this value.
                task.setData(data);
                EventBus.getInstance().getExecutor().execute(task);
            }
        }
    }

    /**
     * Check existing tasks.
     *
     * @param event Name of the event.
     * @return True if a non-empty list of tasks exists for the event.
     */
    private boolean hasTasks(String event) {
        // An empty list counts the same as no list, so posting skips it.
        return events.get(event) != null && events.get(event).size() > 0;
    }

}
