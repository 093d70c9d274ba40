/*
 * Funnels concurrent requests through one shared host-configuration fetch. The state is static, so
 * it is shared by all instances. The first thread to switch hostConfigRequesting from false to
 * true runs DomainManager.requestHostConfig itself, stores the result in hostConfigSuccess and
 * wakes any waiters. Threads that arrive during that fetch register a one-shot listener and block
 * for up to 20 seconds. Every path ends by proceeding with the unchanged request, whether the
 * fetch succeeded or not. A new fetch starts for any request that arrives while none is running,
 * even after an earlier success.
 */
package com.oplus.account.netrequest.intercepter;

import android.content.Context;

import com.oplus.account.netrequest.mgr.DomainManager;
import com.oplus.account.netrequest.utils.LogUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 处理获取域名信息的逻辑
 */
public class HostConfigInterceptor extends BaseInterceptor {
    private static final String TAG = "AcIntercept.Init";

    public interface RefreshListener {
        void onRefresh(boolean isSuccess);
    }

    /**
     * Listeners remove themselves while being notified, and the copy-on-write list lets
     * triggerRefreshListeners iterate a snapshot without a ConcurrentModificationException.
     */
    private static List<RefreshListener> refreshListeners = new CopyOnWriteArrayList<>();
    /**
     * 是否有请求域名接口在请求
     */
    private static volatile AtomicBoolean hostConfigRequesting = new AtomicBoolean(false);
    /**
     * 获取域名信息失败成功
     */
    private static volatile AtomicBoolean hostConfigSuccess = new AtomicBoolean(false);

    private Context context;

    public HostConfigInterceptor(Context context) {
        this.context = context;
    }

    private void awaitRefresh() {
        try {
            LogUtils.info(TAG, Thread.currentThread() + " prepare to wait");
            // Each waiting request gets its own latch, which its own listener releases.
            final CountDownLatch latch = new CountDownLatch(1);
            // Only a refresh that fires after this registration counts the latch down; otherwise
            // the wait ends by the 20-second timeout.
            refreshListeners.add(new RefreshListener() {
                @Override
                public void onRefresh(boolean isSuccess) {
                    LogUtils.info(TAG, Thread.currentThread() + " other request, in callback to countdown:" + isSuccess);
                    // Removing itself makes the listener one-shot, so the list does not grow with
                    // finished waiters.
                    refreshListeners.remove(this);
                    latch.countDown();
                }
            });
            // The boolean result of await is ignored, so a timeout and a completed fetch look the
            // same to intercept.
            latch.await(20, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LogUtils.error(TAG, Thread.currentThread() + "get interrupted exception: " + e.getMessage());
            e.printStackTrace();
            // Restores the interrupt flag that await cleared, so callers up the stack can still
            // see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    private void triggerRefreshListeners(boolean isSuccess) {
        try {
            // The loop runs over a snapshot taken at its start; one listener throwing ends the
            // loop, and any later listeners are not notified.
            for (RefreshListener listener : refreshListeners) {
                listener.onRefresh(isSuccess);
            }
        } catch (Throwable e) {
            LogUtils.error(TAG, Thread.currentThread() + " triggerRefreshListener exception " + e.getMessage());
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originRequest = chain.request();
        //是否需要拦截
        if (isIgnoreIntercept(originRequest)) {
            LogUtils.info(TAG, "ignore intercept!");
            return chain.proceed(originRequest);
        }

        //域名错误逻辑
        if (hostConfigRequesting.compareAndSet(false, true)) {
            //首个请求,请求域名信息
            LogUtils.info(TAG, Thread.currentThread() + ", isGetHostConfigRequesting:" + hostConfigRequesting.get());
            final String originUrl = originRequest.url().scheme() + originRequest.url().host();
            // This call blocks the current request's thread until the host configuration fetch
            // finishes.
            boolean success = DomainManager.getInstance().requestHostConfig(context, originUrl);
            hostConfigRequesting.set(false);
            // The success flag is written before the listeners fire, so woken waiters read this
            // fetch's result when they check it.
            hostConfigSuccess.set(success);

            LogUtils.info(TAG, Thread.currentThread() + ", isGetHostConfigSuccess:" + hostConfigSuccess.get());
            triggerRefreshListeners(hostConfigSuccess.get());
            return chain.proceed(originRequest);
        } else {
            //已有请求在获取域名信息, 等待结果
            awaitRefresh();

            LogUtils.info(TAG, Thread.currentThread() + " other request, after await, wait size:" + refreshListeners.size() + ", isGetHostConfigSuccess:" + hostConfigSuccess.get());
            // Both branches proceed with the same request; the fetch result only changes what is
            // logged.
            if (hostConfigSuccess.get()) {
                //请求域名成功,继续同一请求
                LogUtils.info(TAG, Thread.currentThread() + ", other request retry same request");
            } else {
                LogUtils.info(TAG, Thread.currentThread() + ", other request get host config failed, not retry");
            }

            return chain.proceed(originRequest);
        }
    }
}
