// Stand-in for the live-chat SDK, which cannot be had here: carries the auth key a conversation
// is opened with.
package com.evdedex.infra;

public class LPAuthenticationParams {
    private String mAuthKey;

    public LPAuthenticationParams() {
    }

    public LPAuthenticationParams setAuthKey(String authKey) {
        mAuthKey = authKey;
        return this;
    }
}
