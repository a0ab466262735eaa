package com.bitbucket.velmetia;

import com.bitbucket.velmetia.core.enums.Mode;
import com.bitbucket.velmetia.core.interfaces.Bus;
import com.bitbucket.velmetia.core.interfaces.Consumer;
import com.bitbucket.velmetia.core.interfaces.Pluggable;
import com.bitbucket.velmetia.executors.Executor;
import com.bitbucket.velmetia.models.Channel;
import com.bitbucket.velmetia.utils.PluginManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * EventBus implementation.
 */
@SuppressWarnings({"unused"})
public class EventBus implements Bus {

    // Lazily created by getInstance or replaced by init; Channel.post always reaches the executor
    // through this field.
    private static EventBus instance;
    // Channel used when no channel name is given.
    public static final String DEFAULT_CHANNEL = "global";

    // Keyed by channel name; a Channel is created on first subscribe and dropped only by
    // unsubscribe.
    private Map<String, Channel> channels = Collections.synchronizedMap(new HashMap<>());

    /**
     * Plugin-manager for work with plugged consumer - plugin.
     */
    private final PluginManager pluginManager = new PluginManager(this);

    /**
     * Executor for task.
     */
    private final Executor executor = new Executor();

    /**
     * Static method for a single EventBus object.
     *
     * @return Single object EventBus object.
     */
    public static synchronized EventBus getInstance() {
        // The check and init run under the class lock, so concurrent first calls create only one
        // bus.
        if (instance == null) {
            init();
        }

        return instance;
    }

    /**
     * Method for hold single object of EventBus during application work.
     */
    public static void init() {
        // Not synchronized and overwrites any existing bus, dropping its channels and plugins;
        // later posts then go through the new instance's executor.
        instance = new EventBus();
    }

    /**
     * Empty constructor.
     */
    private EventBus() {
    }

    public Executor getExecutor() {
        return executor;
    }

    public Map<String, Channel> getChannels() {
        return channels;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Subscribe consumer to event a certain number of times.
     *
     * @param channel  Name of the channel in which event was posted.
     * @param event    Name of subscribe event.
     * @param consumer Subscribe consumer.
     * @param limit    Limit of execution.
     * @param mode     Consumer execution mode.
     */
    private void subscribe(final String channel, final String event, final Consumer consumer, final int limit, final Mode mode) {
        // Null or empty names and a null consumer are ignored silently, so callers get no signal
        // that nothing was registered.
        if (null == channel || channel.equals("") || event == null || event.equals("") || consumer == null) {
            return;
        }
        // Checked and created under the map's lock, so racing subscribers share one Channel.
        synchronized (channels) {
            if (!channels.containsKey(channel)) {
                // Created on demand so that the first subscriber to a channel needs no separate setup
                // step.
                channels.put(channel, new Channel());
            }
        }
        channels.get(channel).add(event, consumer, limit, mode);

        // The local subscription is stored even when a plugin owns the channel, then the plugin is
        // also told about it.
        if (pluginManager.hasChannel(channel)) {
            pluginManager.subscribe(channel, event, mode);
        }
    }

    /**
     * Post data to event from certain channel.
     *
     * @param channel Name of the channel in which event was posted.
     * @param event   Name of post event.
     * @param data    Post data to subscriber.
     */
    private void publish(final String channel, final String event, final Object data) {
        // Null data is dropped, so an event can never be posted without a payload.
        if (null == channel || channel.equals("") || event == null || event.equals("") || data == null) {
            return;
        }

        // A plugged channel is handed only to the plugin; local subscribers on that channel are
        // not called here.
        if (pluginManager.hasChannel(channel)) {
            pluginManager.publish(channel, event, data);
            return;
        }

        if (!channels.containsKey(channel)) {
            // Posting to a channel nobody subscribed to is a no-op rather than an error.
            return;
        }
        channels.get(channel).post(event, data);
    }

    /**
     * Subscribe consumer to event that can post in global channel without limit.
     *
     * @param event    Name of subscribe event.
     * @param consumer Subscribe consumer.
     * @return Return this.
     */
    @Override
    public Bus on(String event, Consumer consumer) {
        // A limit of -1 means unlimited, as Task.check never removes such a task.
        subscribe(DEFAULT_CHANNEL, event, consumer, -1, Mode.CURRENT);
        return this;
    }

    /**
     * Subscribe consumer to event that can post in certain channel without limit.
     *
     * @param channel  Name of the channel in which event was posted.
     * @param event    Name of subscribe event.
     * @param consumer Subscribe consumer.
     * @return Return this.
     */
    @Override
    public Bus on(String channel, String event, Consumer consumer) {
        subscribe(channel, event, consumer, -1, Mode.CURRENT);
        return this;
    }

    /**
     * Subscribe consumer to event that can post in certain channel with without limit and from certain mode.
     *
     * @param channel  Name of the channel in which event was posted.
     * @param event    Name of subscribe event.
     * @param consumer Subscribe consumer.
     * @return Return this.
     */
    @Override
    public Bus on(String channel, String event, Consumer consumer, Mode mode) {
        subscribe(channel, event, consumer, -1, mode);
        return this;
    }

    /**
     * Subscribe consumer to event that can post in global channel once.
     *
     * @param event    Name of subscribe event.
     * @param consumer Subscribe consumer.
     * @return Return this.
     */
    @Override
    public Bus once(String event, Consumer consumer) {
        // A limit of 1 removes the task after its first check.
        subscribe(DEFAULT_CHANNEL, event, consumer, 1, Mode.CURRENT);
        return this;
    }

    /**
     * Subscribe consumer to event that can post in certain channel once.
     *
     * @param channel  Name of the channel in which event was posted.
     * @param event    Name of subscribe event.
     * @param consumer Subscribe consumer.
     * @return Return this.
     */
    @Override
    public Bus once(String channel, String event, Consumer consumer) {
        subscribe(channel, event, consumer, 1, Mode.CURRENT);
        return this;
    }

    /**
     * Subscribe consumer to event that can post in certain channel once and from certain mode.
     *
     * @param channel  Name of the channel in which event was posted.
     * @param event    Name of subscribe event.
     * @param consumer Subscribe consumer.
     * @return Return this.
     */
    @Override
    public Bus once(String channel, String event, Consumer consumer, Mode mode) {
        subscribe(channel, event, consumer, 1, mode);
        return this;
    }

    /**
     * Subscribe consumer to event that can post in global channel certain number of times.
     *
     * @param event    Name of subscribe event.
     * @param consumer Subscribe consumer.
     * @param limit    Limit of execution.
     * @return Return this.
     */
    @Override
    public Bus many(String event, Integer limit, Consumer consumer) {
        // Null, zero or negative limits are ignored so that -1, which means unlimited, cannot be
        // passed through here.
        if (limit != null && limit > 0) {
            subscribe(DEFAULT_CHANNEL, event, consumer, limit, Mode.CURRENT);
        }
        return this;
    }

    /**
     * Subscribe consumer to event that can post in certain channel certain number of times.
     *
     * @param channel  Name of the channel in which event was posted.
     * @param event    Name of subscribe event.
     * @param consumer Subscribe consumer.
     * @param limit    Limit of execution.
     * @return Return this.
     */
    @Override
    public Bus many(String channel, String event, Integer limit, Consumer consumer) {
        if (limit != null && limit > 0) {
            subscribe(channel, event, consumer, limit, Mode.CURRENT);
        }
        return this;
    }

    /**
     * Subscribe consumer to event that can post in certain channel from certain mode certain number of times.
     *
     * @param channel  Name of the channel in which event was posted.
     * @param event    Name of subscribe event.
     * @param consumer Subscribe consumer.
     * @param limit    Limit of execution.
     * @param mode     Mode in which event will be executed.
     * @return Return this.
     */
    @Override
    public Bus many(String channel, String event, Integer limit, Consumer consumer, Mode mode) {
        if (limit != null && limit > 0) {
            subscribe(channel, event, consumer, limit, mode);
        }
        return this;
    }

    /**
     * Post data to receivers that have subscribe to that event in global channel.
     *
     * @param event Name of post event.
     * @param data  Post data to subscriber.
     * @return Return this.
     */
    @Override
    public Bus post(String event, Object data) {
        publish(DEFAULT_CHANNEL, event, data);
        return this;
    }

    /**
     * Post data to receivers that have subscribe to that event in certain channel.
     *
     * @param channel Name of the channel in which event was posted.
     * @param event   Name of post event.
     * @param data    Post data to subscriber.
     * @return Return this.
     */
    @Override
    public Bus post(String channel, String event, Object data) {
        publish(channel, event, data);
        return this;
    }

    /**
     * Remove all events from certain channel.
     *
     * @param channel Name of the channel from which user unsubscribe.
     * @return Return this.
     */
    @Override
    public Bus unsubscribe(String channel) {
        // Drops every local subscription in the channel; plugin state is left unchanged.
        channels.remove(channel);
        return this;
    }

    /**
     * Bridge of plugins.
     *
     * @param pluggable Plugin consumer.
     * @return Return this.
     */
    @Override
    public Bus withPlugin(Pluggable pluggable) {
        // A channel counts as plugged from this call on; later posts to that channel bypass local
        // delivery.
        pluginManager.add(pluggable);
        return this;
    }
}
