// Stand-in for the live-chat SDK, which cannot be had here: names the three event actions the
// app listens for and reads the agent's first name and nickname from the string extras
// "LP_AGENT_FIRST_NAME" and "LP_AGENT_NICKNAME" of an event intent.
package com.evdedex.api;

import android.content.Intent;
import android.content.IntentFilter;

import com.evdedex.messaging.model.AgentData;

public final class EvdeDexIntents {
    private static final String ACTION_AGENT_DETAILS_CHANGED = "LP_ON_AGENT_DETAILS_CHANGED_INTENT_ACTION";
    private static final String ACTION_AGENT_AVATAR_TAPPED = "LP_ON_AGENT_AVATAR_TAPPED_INTENT_ACTION";
    private static final String ACTION_CONVERSATION_RESOLVED = "LP_ON_CONVERSATION_RESOLVED_INTENT_ACTION";
    private static final String EXTRA_AGENT_FIRST_NAME = "LP_AGENT_FIRST_NAME";
    private static final String EXTRA_AGENT_NICKNAME = "LP_AGENT_NICKNAME";

    private EvdeDexIntents() {
    }

    public static IntentFilter getIntentFilterForAllEvents() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_AGENT_DETAILS_CHANGED);
        filter.addAction(ACTION_AGENT_AVATAR_TAPPED);
        filter.addAction(ACTION_CONVERSATION_RESOLVED);
        return filter;
    }

    /**
     * A missing extra leaves its field null.
     */
    public static AgentData getAgentData(Intent intent) {
        return new AgentData(intent.getStringExtra(EXTRA_AGENT_FIRST_NAME),
                intent.getStringExtra(EXTRA_AGENT_NICKNAME));
    }
}
