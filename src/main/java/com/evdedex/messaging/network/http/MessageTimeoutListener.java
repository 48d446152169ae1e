package com.evdedex.messaging.network.http;

/**
 * Told when a sent message or a keep-alive got no answer within its timeout.
 */
public interface MessageTimeoutListener {

    void onPublishMessageTimeout(String brandId, String eventId, String conversationId);

    void onMessageTimeout(String brandId);
}
