package com.bitbucket.velmetia.utils;

import com.bitbucket.velmetia.EventBus;
import com.bitbucket.velmetia.core.enums.Mode;
import com.bitbucket.velmetia.core.interfaces.Pluggable;

import java.util.ArrayList;

public class PluginManager {
    private ArrayList<Pluggable> plugins;
    private ArrayList<String> channels;
    private final EventBus eventBus;

    public PluginManager(EventBus eventBus) {
        this.eventBus = eventBus;
        this.plugins = new ArrayList<>();
        this.channels = new ArrayList<>();
    }

    public void add(final Pluggable pluggable) {
        // Channel names stay unique even when several plugins share one, but the plugin list keeps
        // duplicates.
        if (!this.channels.contains(pluggable.getChannel())) {
            this.channels.add(pluggable.getChannel());
        }
        this.plugins.add(pluggable);
        pluggable.start();
    }

    public void clear() {
        if (this.plugins.size() > 0) {
            for (final Pluggable pluggable : plugins) {
                pluggable.stop();
            }
        }
        // Every plugin is stopped before both lists are replaced, so hasChannel returns false
        // afterwards.
        this.plugins = new ArrayList<>();
        this.channels = new ArrayList<>();
    }

    public void subscribe(String channel, String event, Mode mode) {
        if (this.plugins.size() > 0) {
            for (final Pluggable pluggable : plugins) {
                if (pluggable.getChannel().equals(channel)) {
                    // Only plugins bound to exactly this channel receive the subscription.
                    pluggable.subscribe(this.eventBus, channel, event, mode);
                }
            }
        }
    }

    public void publish(String channel, String event, Object data) {
        if (this.plugins.size() > 0) {
            // The loop runs once per registered plugin; an underscore event is posted locally once
            // and ends it, and with no plugins nothing is delivered at all.
            for (final Pluggable pluggable : plugins) {
                // Events prefixed with "_" are delivered to the local channel instead of the plugins
                if (event.startsWith("_")) {
                    // Only the prefix is stripped: "_a_b" is posted as "a_b".
                    if (this.eventBus.getChannels().containsKey(channel)) {
                        this.eventBus.getChannels().get(channel).post(event.substring(1), data);
                    }
                    break;
                } else {
                    pluggable.publish(this.eventBus, channel, event, data);
                }
            }
        }
    }

    public Boolean hasChannel(String channel) {
        return this.channels.contains(channel);
    }
}
