/*
 * Glide target that, once its request has completed, has the main thread pass this target to the
 * request manager's m through clearFromManager. A single static Handler on the main looper does
 * the hand-off, and message code 1 carries the target in obj.
 */
package com.calvatro;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 回调在主线程Target的一个子实现，用于清除一些实例
 */
public final class MainThreadResourceTarget<Z> extends BaseTarget<Z> {
    private static final Handler mainHandler =
            new Handler(
                    Looper.getMainLooper(),
                    new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message message) {
                            // Only code 1 is handled; returning false for any other code lets
                            // normal Handler dispatch go on.
                            switch (message.what) {
                                case 1:
                                    ((MainThreadResourceTarget) message.obj).clearFromManager();
                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });
    private final com.bumptech.glide.g requestManager;

    private MainThreadResourceTarget(com.bumptech.glide.g requestManager, int width, int height) {
        super(width, height);
        this.requestManager = requestManager;
    }

    public static <Z> MainThreadResourceTarget<Z> of(
            com.bumptech.glide.g requestManager, int width, int height) {
        return new MainThreadResourceTarget<>(requestManager, width, height);
    }

    void clearFromManager() {
        requestManager.m(this);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        Request2 request = getRequest();
        // Skips null or unfinished requests. Posting a message instead of calling directly defers
        // the work until after this callback returns.
        if (request != null && request.isComplete()) {
            mainHandler.obtainMessage(1, this).sendToTarget();
        }
    }
}
