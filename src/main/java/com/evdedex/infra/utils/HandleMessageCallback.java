package com.evdedex.infra.utils;

import android.os.Message;

/**
 * Receives each message a DispatchQueue delivers, on that queue's own thread.
 */
public interface HandleMessageCallback {

    void onHandleMessage(Message msg);
}
