package com.evdedex.infra.log;

import android.util.Log;

/**
 * Logging entry point of the messaging code; each call goes straight to android.util.Log.
 */
public final class LPMobileLog {

    private LPMobileLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
