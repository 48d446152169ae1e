// Stand-in for the live-chat SDK, which cannot be had here: the agent details that
// EvdeDexIntents.getAgentData reads from an event intent.
package com.evdedex.messaging.model;

public class AgentData {
    public final String firstName;
    public final String nickName;

    public AgentData(String firstName, String nickName) {
        this.firstName = firstName;
        this.nickName = nickName;
    }
}
