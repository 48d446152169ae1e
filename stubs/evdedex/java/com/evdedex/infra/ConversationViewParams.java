// Stand-in for the live-chat SDK, which cannot be had here: says whether a conversation is shown
// read-only.
package com.evdedex.infra;

public class ConversationViewParams {
    private final boolean mReadOnly;

    public ConversationViewParams(boolean readOnly) {
        mReadOnly = readOnly;
    }
}
