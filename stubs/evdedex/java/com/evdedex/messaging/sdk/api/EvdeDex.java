// Stand-in for the live-chat SDK, which cannot be had here: keeps the SDK state in memory. It is
// initialized when brandId and appId are both non-empty, a conversation counts as open once
// showConversation succeeds, and callbacks run at once on the caller's thread.
package com.evdedex.messaging.sdk.api;

import android.app.Activity;
import android.content.Context;

import com.evdedex.infra.ConversationViewParams;
import com.evdedex.infra.ICallback;
import com.evdedex.infra.InitEvdeDexProperties;
import com.evdedex.infra.LPAuthenticationParams;
import com.evdedex.infra.callbacks.InitEvdeDexCallBack;
import com.evdedex.messaging.sdk.api.model.ConsumerProfile;

public final class EvdeDex {
    private static Context sApplicationContext;
    private static boolean sConversationOpen;
    private static LPAuthenticationParams sAuthenticationParams;
    private static ConversationViewParams sConversationViewParams;
    private static ConsumerProfile sConsumerProfile;

    private EvdeDex() {
    }

    /**
     * A failed initialize leaves an earlier successful one in place.
     */
    public static synchronized void initialize(Context context, InitEvdeDexProperties properties) {
        InitEvdeDexCallBack callBack = properties.getCallBack();
        if (isEmpty(properties.getBrandId()) || isEmpty(properties.getAppId())) {
            if (callBack != null) {
                callBack.onInitFailed(new Exception("brandId and appId must not be empty"));
            }
            return;
        }
        Context applicationContext = context.getApplicationContext();
        sApplicationContext = applicationContext != null ? applicationContext : context;
        if (callBack != null) {
            callBack.onInitSucceed();
        }
    }

    /**
     * Returns false, and opens nothing, before a successful initialize.
     */
    public static synchronized boolean showConversation(Activity activity, LPAuthenticationParams authenticationParams,
                                                        ConversationViewParams conversationViewParams) {
        if (sApplicationContext == null) {
            return false;
        }
        sAuthenticationParams = authenticationParams;
        sConversationViewParams = conversationViewParams;
        sConversationOpen = true;
        return true;
    }

    public static synchronized void setUserProfile(ConsumerProfile profile) {
        sConsumerProfile = profile;
    }

    public static void checkActiveConversation(ICallback<Boolean, Exception> callback) {
        boolean initialized;
        boolean conversationOpen;
        synchronized (EvdeDex.class) {
            initialized = sApplicationContext != null;
            conversationOpen = sConversationOpen;
        }
        if (!initialized) {
            callback.onError(new Exception("EvdeDex is not initialized"));
        } else {
            callback.onSuccess(conversationOpen);
        }
    }

    /**
     * Refuses (false) while a conversation is open; otherwise forgets the conversation's params
     * and the profile and returns true.
     */
    public static synchronized boolean clearHistory() {
        if (sConversationOpen) {
            return false;
        }
        sAuthenticationParams = null;
        sConversationViewParams = null;
        sConsumerProfile = null;
        return true;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
