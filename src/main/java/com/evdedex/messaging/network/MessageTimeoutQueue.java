/*
 * Schedules a timeout for each outgoing request and tells a listener when one runs out before it
 * is removed. Each request becomes an Android Message keyed by its request id and is posted to a
 * background DispatchQueue with a delay set by its type. This class is that queue's callback, so
 * an expired delay lands in onHandleMessage, which reads the stored details back and notifies the
 * MessageTimeoutListener. Callers cancel a pending timeout with remove, or drop all of them with
 * removeAll.
 */
package com.evdedex.messaging.network;

import android.os.Message;
import android.os.Process;

import com.evdedex.infra.log.LPMobileLog;
import com.evdedex.infra.utils.DispatchQueue;
import com.evdedex.infra.utils.HandleMessageCallback;
import com.evdedex.messaging.network.http.MessageTimeoutListener;

public class MessageTimeoutQueue implements HandleMessageCallback{
    private static final String TAG = MessageTimeoutQueue.class.getSimpleName();
    private static final int PUBLISH_TIMEOUT = 40000; // Set timeout for pending sent messages.
    private static final int KEEP_ALIVE_TIMEOUT = 15000; // Set timeout for ack from keep alive.
    private final MessageTimeoutListener mMessageTimeoutListener;
    private DispatchQueue mMessagesQueue;

    public MessageTimeoutQueue(MessageTimeoutListener messageTimeoutListener) {
        mMessageTimeoutListener = messageTimeoutListener;
        // All timeouts share one background-priority queue, and its callback is set to this object
        // on the next line.
        mMessagesQueue = new DispatchQueue(TAG, Process.THREAD_PRIORITY_BACKGROUND);
        mMessagesQueue.setHandleMessageCallback(this);
    }

    public void add(MessageType messageType, int requestId, String brandId, String conversationId, String eventId) {
        add(messageType, requestId, brandId, conversationId, eventId, 0);
    }

    public void add(MessageType messageType, int requestId, String brandId, String conversationId, int delayTimeMS) {
        // Requests without an event id store a null eventId, which onHandleMessage passes on as
        // is.
        add(messageType, requestId, brandId, conversationId, null, delayTimeMS);
    }

    /**
     * The request id goes into the Message's what field, the key that remove later matches. The
     * delay is the type's base timeout plus delayTimeMS, so a PUBLISH with delayTimeMS 5000 waits
     * 45000 ms.
     */
    public void add(MessageType messageType, int requestId, String brandId, String conversationId, String eventId,
                    int delayTimeMS) {
        LPMobileLog.d(TAG, "Adding message. requestId: " + requestId +
                " brandId: " + brandId +
                " conversationId: " + conversationId);

        Message message = Message.obtain();
        message.what = requestId;
        message.obj = new BrandConversationObj(brandId, conversationId, messageType, eventId);

        if (messageType == MessageType.PUBLISH) {
            mMessagesQueue.sendMessage(message, PUBLISH_TIMEOUT + delayTimeMS);
        } else if (messageType == MessageType.KEEP_ALIVE) {
            // Clears any pending timeout with the same request id, so adding a KEEP_ALIVE again
            // restarts its 15000 ms countdown instead of queuing a second one.
            remove(requestId);
            mMessagesQueue.sendMessage(message, KEEP_ALIVE_TIMEOUT + delayTimeMS);
        }
    }

    public void handleMsgImmediately(MessageType messageType, int requestId, String brandId, String conversationId, String eventId) {
        // Fires early only when a timeout is still pending; if removal finds nothing, the request
        // already expired or was cancelled, and nothing is sent.
        if (!remove(requestId)) {
            return;
        }

        LPMobileLog.d(TAG, "Sending message now. requestId: " + requestId +
                " brandId: " + brandId +
                " conversationId: " + conversationId);

        Message message = Message.obtain();
        message.what = requestId;
        message.obj = new BrandConversationObj(brandId, conversationId, messageType, eventId);

        if (messageType == MessageType.PUBLISH) {
            // A zero delay runs the timeout handling at once on the queue thread instead of
            // waiting out the original delay.
            mMessagesQueue.sendMessage(message, 0);
        } else if (messageType == MessageType.KEEP_ALIVE) {
            remove(requestId);
            mMessagesQueue.sendMessage(message, 0);
        }
    }

    public boolean remove(int requestId) {
        LPMobileLog.d(TAG, "Remove message from queue. requestId: " + requestId);
        return mMessagesQueue.removeMessage(requestId);
    }

    public void removeAll() {
        LPMobileLog.d(TAG, "Remove all messages from queue.");
        mMessagesQueue.cleanupQueue();
    }

    // Fired on timeout from the message queue. Notify the listener.
    @Override
    public void onHandleMessage(Message msg) {
        int requestId = msg.what;
        // The cast holds because add and handleMsgImmediately post the messages, and both store a
        // BrandConversationObj in obj.
        BrandConversationObj brandNConversationObj = (BrandConversationObj) msg.obj;

        // Sending message failed -> set state to Error.
        LPMobileLog.d(TAG, "Timeout expired on messages. Set state to Error. requestId: " + requestId +
                " brandId: " + brandNConversationObj.brandId +
                " conversationId: " + brandNConversationObj.conversationId);

        // Only PUBLISH timeouts report the event and conversation; every timeout then reports its
        // brand through onMessageTimeout.
        if (brandNConversationObj.type == MessageType.PUBLISH) {
            mMessageTimeoutListener.onPublishMessageTimeout(brandNConversationObj.brandId, brandNConversationObj.eventId, brandNConversationObj.conversationId);
        }

        mMessageTimeoutListener.onMessageTimeout(brandNConversationObj.brandId);
    }

    public enum MessageType {
        KEEP_ALIVE,
        PUBLISH
    }

    private static class BrandConversationObj {

        MessageType type;
        String brandId;
        String eventId;
        String conversationId;

        public BrandConversationObj(String brandId, String conversationId, MessageType type, String eventId) {
            this.brandId = brandId;
            this.conversationId = conversationId;
            this.type = type;
            this.eventId = eventId;
        }
    }
}
