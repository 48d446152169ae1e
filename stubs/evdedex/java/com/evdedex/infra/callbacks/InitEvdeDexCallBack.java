// Stand-in for the live-chat SDK, which cannot be had here: told by EvdeDex.initialize whether
// initialization succeeded.
package com.evdedex.infra.callbacks;

public interface InitEvdeDexCallBack {

    void onInitSucceed();

    void onInitFailed(Exception e);
}
