// Stand-in for the live-chat SDK, which cannot be had here: holds the brand id, app id and
// init callback that EvdeDex.initialize reads.
package com.evdedex.infra;

import com.evdedex.infra.callbacks.InitEvdeDexCallBack;

public class InitEvdeDexProperties {
    private final String mBrandId;
    private final String mAppId;
    private final InitEvdeDexCallBack mCallBack;

    public InitEvdeDexProperties(String brandId, String appId, InitEvdeDexCallBack callBack) {
        mBrandId = brandId;
        mAppId = appId;
        mCallBack = callBack;
    }

    public String getBrandId() {
        return mBrandId;
    }

    public String getAppId() {
        return mAppId;
    }

    public InitEvdeDexCallBack getCallBack() {
        return mCallBack;
    }
}
