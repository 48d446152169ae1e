/*
 * Checks MessageTimeoutQueue's timing under Robolectric's adjustable clock. A message added with a
 * type, id, brand and conversation is reported to the listener when its time-out runs out, unless
 * it is removed or handled early. The listener turns each callback into a string on a blocking
 * queue. The helpers advance the clock and then poll that queue, so each assertion reads reports
 * in the order they were made.
 */
package com.mibetec.us2gunturapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evdedex.messaging.network.MessageTimeoutQueue;
import com.evdedex.messaging.network.MessageTimeoutQueue.MessageType;
import com.evdedex.messaging.network.http.MessageTimeoutListener;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Job 24: queued messages are reported to the listener when their time-out runs out.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTimeoutQueueTest {

    /**
     * JUnit builds a new instance for each test, so every test starts with an empty report queue
     * and a new time-out queue.
     */
    private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();
    private final MessageTimeoutQueue queue = new MessageTimeoutQueue(new MessageTimeoutListener() {
        @Override
        public void onPublishMessageTimeout(String brandId, String eventId, String conversationId) {
            // The listener receives brand, event and conversation in that order, while add takes
            // conversation before event; the report string follows the listener's order.
            reports.add("publish " + brandId + " " + eventId + " " + conversationId);
        }

        @Override
        public void onMessageTimeout(String brandId) {
            reports.add("timeout " + brandId);
        }
    });

    private void after(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
    }

    /**
     * Waits up to two seconds so that a late report is still caught, and returns null instead of
     * blocking if none comes.
     */
    private String next() throws InterruptedException {
        return reports.poll(2, TimeUnit.SECONDS);
    }

    /**
     * Passes only when no report arrives within 200 ms.
     */
    private void assertQuiet() throws InterruptedException {
        assertNull(reports.poll(200, TimeUnit.MILLISECONDS));
    }

    /**
     * The keep-alive with no extra delay fires at 15000 ms. The publish fires at 40000 ms (15000 +
     * 24999 + 1) and is followed by a brand time-out report.
     */
    @Test
    public void publishAndKeepAliveAreReportedWhenTheirTimeOutsRunOut() throws Exception {
        queue.add(MessageType.PUBLISH, 1, "brand", "conversation", "event");
        queue.add(MessageType.KEEP_ALIVE, 2, "alive", "conversation", 0);
        after(14999);
        assertQuiet();
        after(1);
        assertEquals("timeout alive", next());
        after(24999);
        assertQuiet();
        after(1);
        assertEquals("publish brand event conversation", next());
        assertEquals("timeout brand", next());
        assertQuiet();
    }

    @Test
    public void theAddedDelayLengthensTheTimeOut() throws Exception {
        // The last argument adds to the publish time-out: 40000 + 5000 = 45000 ms.
        queue.add(MessageType.PUBLISH, 1, "brand", "conversation", "event", 5000);
        after(44999);
        assertQuiet();
        after(1);
        assertEquals("publish brand event conversation", next());
    }

    @Test
    public void aRemovedMessageIsNotReported() throws Exception {
        queue.add(MessageType.PUBLISH, 1, "brand", "conversation", "event");
        queue.add(MessageType.KEEP_ALIVE, 2, "alive", "conversation", 0);
        // remove returns true only while the id is pending, so a second remove of id 1 gives
        // false. removeAll drops the keep-alive, so a full minute passes with no report.
        assertTrue(queue.remove(1));
        assertFalse(queue.remove(1));
        queue.removeAll();
        after(60000);
        assertQuiet();
    }

    @Test
    public void aNewKeepAliveReplacesThePendingOne() throws Exception {
        // Re-adding id 2 sets its time-out to 15000 + 5000 = 20000 ms and leaves a single pending
        // entry, so only one report arrives.
        queue.add(MessageType.KEEP_ALIVE, 2, "alive", "conversation", 0);
        queue.add(MessageType.KEEP_ALIVE, 2, "alive", "conversation", 5000);
        after(15000);
        assertQuiet();
        after(5000);
        assertEquals("timeout alive", next());
        assertQuiet();
    }

    @Test
    public void handleMsgImmediatelyReportsAPendingMessageOnce() throws Exception {
        // With nothing pending, handleMsgImmediately reports nothing. Once the message is queued
        // it is reported at once and its entry is gone, so a third call and a further 40000 ms
        // stay silent.
        queue.handleMsgImmediately(MessageType.PUBLISH, 1, "brand", "conversation", "event");
        assertQuiet();
        queue.add(MessageType.PUBLISH, 1, "brand", "conversation", "event");
        queue.handleMsgImmediately(MessageType.PUBLISH, 1, "brand", "conversation", "event");
        assertEquals("publish brand event conversation", next());
        assertEquals("timeout brand", next());
        queue.handleMsgImmediately(MessageType.PUBLISH, 1, "brand", "conversation", "event");
        after(40000);
        assertQuiet();
    }
}
