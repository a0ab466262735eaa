/*
 * Exercises the EventBus singleton. Before each test, EventBus.init makes a fresh instance. Each
 * test then subscribes through the chained on, once and many calls, posts events, and checks what
 * the callbacks appended to the shared got list. The cases cover per-subscription delivery limits,
 * background delivery, concurrent subscription to a new channel, unsubscribe, and plugin
 * forwarding.
 */
package com.bitbucket.velmetia

import com.bitbucket.velmetia.core.enums.Mode
import com.bitbucket.velmetia.core.interfaces.Bus
import com.bitbucket.velmetia.core.interfaces.Pluggable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Before
import org.junit.Test
import java.util.concurrent.CyclicBarrier
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class EventBusTest {
    private val got = mutableListOf<String>()
    /**
     * A getter rather than a stored value, so every access asks getInstance and sees the instance
     * that the latest init created.
     */
    private val bus get() = EventBus.getInstance()

    @Before
    fun newBus() = EventBus.init()

    @Test
    fun subscriptionsDeliverUpToTheirLimitOnTheirOwnChannel() {
        bus.on("e") { got += "on:$it" }
            .once("e") { got += "once:$it" }
            .many("e", 2) { got += "many:$it" }
            .many("e", 0) { got += "zero:$it" }
            .many("e", null) { got += "null:$it" }
            .on("other") { got += "other:$it" }
            .on("named", "e") { got += "named:$it" }
        bus.post("e", 1).post("e", 2).post("e", 3).post("named", "e", 4)
        // Trace: once stops after post 1 and many with 2 stops after post 2; many with 0 or null
        // never fires; the other channel gets nothing; the named channel receives only its own
        // post 4.
        assertEquals(listOf("on:1", "once:1", "many:1", "on:2", "many:2", "on:3", "named:4"), got)
    }

    @Test
    fun backgroundSubscriberGetsEachPostsDataOnAnotherThread() {
        val received = LinkedBlockingQueue<Pair<Any, Thread>>()
        bus.on("ch", "e", { received.put(it to Thread.currentThread()) }, Mode.BACKGROUND)
        bus.post("ch", "e", "a").post("ch", "e", "b")
        // poll with a timeout keeps a lost background delivery from hanging the test, and the !!
        // turns such a timeout into a failure.
        val runs = List(2) { received.poll(5, TimeUnit.SECONDS)!! }
        assertEquals(setOf("a", "b"), runs.map { it.first }.toSet())
        runs.forEach { assertNotSame(Thread.currentThread(), it.second) }
    }

    @Test
    fun subscribersRacingOnANewChannelAreAllKept() {
        val threads = 8
        val channels = 2000
        val pool = Executors.newFixedThreadPool(threads)
        repeat(channels) { c ->
            val barrier = CyclicBarrier(threads)
            // The barrier releases all eight tasks together so they race to create the same
            // channel; waiting on every future finishes one channel before the next starts.
            List(threads) { pool.submit { barrier.await(); bus.on("c$c", "e") { got += "x" } } }.forEach { it.get() }
        }
        pool.shutdown()
        repeat(channels) { bus.post("c$it", "e", 1) }
        assertEquals(threads * channels, got.size)
    }

    @Test
    fun unsubscribeStopsOnlyThatChannel() {
        bus.on("a", "e") { got += "a" }.on("b", "e") { got += "b" }
        bus.unsubscribe("a").post("a", "e", 1).post("b", "e", 1)
        assertEquals(listOf("b"), got)
    }

    @Test
    fun pluggedChannelPostsGoToThePluginButUnderscoreEventsStayLocal() {
        class Plugin : Pluggable {
            val calls = mutableListOf<String>()
            override fun start() { calls += "start" }
            override fun stop() {}
            override fun getChannel() = "remote"
            override fun publish(bus: Bus, channel: String, event: String, data: Any) { calls += "publish:$event:$data" }
            override fun subscribe(bus: Bus, channel: String, event: String, data: Any) { calls += "subscribe:$event" }
        }
        val plugin = Plugin()
        bus.withPlugin(plugin).withPlugin(Plugin()).on("remote", "e") { got += "e:$it" }.on("remote", "ping") { got += "ping:$it" }
        bus.post("remote", "e", 1).post("remote", "_ping", 2)
        // The underscore post is not published to the plugin; it reaches the local ping subscriber
        // instead, with the underscore dropped.
        assertEquals(listOf("start", "subscribe:e", "subscribe:ping", "publish:e:1"), plugin.calls)
        assertEquals(listOf("ping:2"), got)
    }
}
