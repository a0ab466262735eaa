package com.bitbucket.velmetia.core.interfaces;

/**
 * Plugin consumer, for all plugins. Useful for add another remote communication protocols.
 */
@SuppressWarnings("unused")
public interface Pluggable {

    /**
     * Called by event bus when starts.
     *
     * @see Bus
     */
    void start();

    /**
     * Called by event bus when stops.
     *
     * @see Bus
     */
    void stop();

    /**
     * Every plugin associated with one certain channel for proper work. Put that certain channel there.
     *
     * @return Channel for certain plugin.
     */
    String getChannel();

    /**
     * When bus receive data from certain channel bus check channels, if channel is plugged bus publish to a plugged channel.
     *
     * @param bus     Instance of the bus to transmit an app or request.
     * @param channel Channel name where this event was published.
     * @param event   Event name.
     * @param data    Object data that was pushed by listener.
     */
    void publish(Bus bus, String channel, String event, Object data);

    /**
     * Subscribing for events. Use that method for subscribe to channels on external services.
     * In turn this method triggered when client in a bus do subscribe on this channel
     *
     * @param bus     Instance of the bus to transmit an app or request.
     * @param channel Channel on which was subscribe.
     * @param event   Event on which was subscribe.
     * @param data    Object data that was pushed by bus.
     */
    void subscribe(Bus bus, String channel, String event, Object data);

}
