/*
 * Bridges EvdeDex local broadcasts to per-event handler methods that receive the intent's agent
 * data. Construction registers one receiver on the application context's LocalBroadcastManager,
 * and it stays registered until unregisterToEvdeDexEvents is called. The receiver dispatches on
 * the intent's action string.
 */
package com.mibetec.us2gunturapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.evdedex.api.EvdeDexIntents;
import com.evdedex.messaging.model.AgentData;

/**
 * Listens for every EvdeDex event from construction until unregisterToEvdeDexEvents, and routes
 * three of them to the handlers below.
 */
public class IntentsHandler {

    private static final String TAG = "Us2Guntur";
    private BroadcastReceiver mEvdeDexReceiver;
    private Context mContext;

    public IntentsHandler(Context context) {
        mContext = context;

        // Because registration happens here, the caller must later call unregisterToEvdeDexEvents,
        // or the broadcast manager keeps holding the receiver and through it this object.
        registerToEvdeDexEvents();
    }

    public void registerToEvdeDexEvents() {

        createEvdeDexReceiver();

        // Taking the application context means register and unregister reach the same
        // LocalBroadcastManager, whatever context was passed in.
        LocalBroadcastManager.getInstance(mContext.getApplicationContext())
                .registerReceiver(mEvdeDexReceiver, EvdeDexIntents.getIntentFilterForAllEvents());
    }

    public void unregisterToEvdeDexEvents() {
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).unregisterReceiver(mEvdeDexReceiver);
    }

    /**
     * Create the live person receiver
     */
    private void createEvdeDexReceiver() {

        // A second call to registerToEvdeDexEvents reuses the existing receiver instead of
        // creating another one that unregister could not reach.
        if (mEvdeDexReceiver != null) {
            return;
        }

        mEvdeDexReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //Handle all the EvdeDex intents
                Log.d(TAG, "Got LP intent event with action " + intent.getAction());
                // Actions other than the three listed cases are ignored.
                switch (intent.getAction()) {
                    case "LP_ON_AGENT_DETAILS_CHANGED_INTENT_ACTION":
                        AgentData agentData = EvdeDexIntents.getAgentData(intent);
                        onAgentDetailsChanged(agentData);
                        break;
                    case "LP_ON_AGENT_AVATAR_TAPPED_INTENT_ACTION":
                        onAgentAvatarTapped(EvdeDexIntents.getAgentData(intent));
                        break;
                    case "LP_ON_CONVERSATION_RESOLVED_INTENT_ACTION":
                        onConverSationResolved(EvdeDexIntents.getAgentData(intent));
                        break;
                }
            }
        };
    }

    private void onConverSationResolved(AgentData agentData) {
    }

    private void onAgentAvatarTapped(AgentData agentData) {
    }

    private void onAgentDetailsChanged(AgentData agentData) {
    }

}
