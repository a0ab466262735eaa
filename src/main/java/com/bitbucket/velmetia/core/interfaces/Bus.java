/*
 * Fluent event bus contract: on, once and many subscribe a consumer to a channel's event, post
 * sends data to it, and EventBus returns itself from each call.
 */
package com.bitbucket.velmetia.core.interfaces;

import com.bitbucket.velmetia.core.enums.Mode;

/**
 * Main event bus interface.
 *
 * @see com.bitbucket.velmetia.EventBus Implementation of that interface.
 */
@SuppressWarnings("unused")
public interface Bus {

    Bus on(String event, Consumer consumer);

    Bus on(String channel, String event, Consumer consumer);

    Bus on(String channel, String event, Consumer consumer, Mode mode);

    Bus once(String event, Consumer consumer);

    Bus once(String channel, String event, Consumer consumer);

    Bus once(String channel, String event, Consumer consumer, Mode mode);

    /**
     * EventBus ignores the call when limit is null or not positive.
     */
    Bus many(String event, Integer limit, Consumer consumer);

    Bus many(String channel, String event, Integer limit, Consumer consumer);

    Bus many(String channel, String event, Integer limit, Consumer consumer, Mode mode);

    Bus post(String event, Object data);

    Bus post(String channel, String event, Object data);

    /**
     * Removes every subscription held for that channel.
     */
    Bus unsubscribe(String channel);

    Bus withPlugin(Pluggable pluggable);

}
