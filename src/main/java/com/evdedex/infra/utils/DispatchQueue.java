package com.evdedex.infra.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Delivers messages, each after its own delay, to one HandleMessageCallback on a dedicated
 * HandlerThread.
 */
public class DispatchQueue {
    private final Object mLock = new Object();
    // Messages sent and neither delivered nor removed yet. A message the looper has already taken
    // off its queue stays here until it is delivered, so removeMessage can still cancel it.
    private final Set<Message> mPending = Collections.newSetFromMap(new IdentityHashMap<Message, Boolean>());
    private final Handler mHandler;
    private volatile HandleMessageCallback mHandleMessageCallback;

    /**
     * priority is an android.os.Process thread priority, e.g. 10 (THREAD_PRIORITY_BACKGROUND).
     */
    public DispatchQueue(String name, int priority) {
        HandlerThread thread = new HandlerThread(name, priority);
        thread.start();
        mHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                dispatch(msg);
            }
        };
    }

    public void setHandleMessageCallback(HandleMessageCallback callback) {
        mHandleMessageCallback = callback;
    }

    public void sendMessage(Message msg, long delayMillis) {
        synchronized (mLock) {
            mPending.add(msg);
            if (!mHandler.sendMessageDelayed(msg, delayMillis)) {
                mPending.remove(msg);
            }
        }
    }

    /**
     * Returns true only if at least one message with this what was still waiting; none of them
     * is delivered afterwards.
     */
    public boolean removeMessage(int what) {
        synchronized (mLock) {
            boolean removed = false;
            for (Iterator<Message> it = mPending.iterator(); it.hasNext(); ) {
                if (it.next().what == what) {
                    it.remove();
                    removed = true;
                }
            }
            mHandler.removeMessages(what);
            return removed;
        }
    }

    public void cleanupQueue() {
        synchronized (mLock) {
            mPending.clear();
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void dispatch(Message msg) {
        synchronized (mLock) {
            // Removed while the looper was already handing it over.
            if (!mPending.remove(msg)) {
                return;
            }
        }
        HandleMessageCallback callback = mHandleMessageCallback;
        if (callback != null) {
            callback.onHandleMessage(msg);
        }
    }
}
