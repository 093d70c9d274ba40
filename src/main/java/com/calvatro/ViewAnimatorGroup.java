/*
 * Groups ViewAnimators so they share a duration, an interpolator and one listener. Setters and
 * play only take effect before start. start applies the shared settings to each animator, attaches
 * an internal listener and marks the group as started. The internal listener reports the first
 * start, and once as many ends as there are animators have arrived, it reports the end and clears
 * started, so the group can be set up and started again.
 */
package com.calvatro;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public class ViewAnimatorGroup {
    private long duration = -1L;     // 默认这个参数表示不设置
    private Interpolator interpolator;
    private boolean started;    //  表示当前动画是否已经执行
    /**
     * finishedCount is compared with this list's size, so the group end fires only after every
     * listed animator has ended.
     */
    final ArrayList<ViewAnimator> animators = new ArrayList<>();
    ViewAnimatorListener listener;
    /**
     * Both group callbacks pass null to the group's listener rather than a view.
     */
    private final ViewAnimatorListenerAdapter internalListener = new ViewAnimatorListenerAdapter() {
        private boolean proxyStarted = false;  //  是否已回调过开始
        private int finishedCount = 0;  // 动画播放结束个数

        @Override
        public void onAnimationStart(View view) {
            if (proxyStarted) {
                return;
            }
            proxyStarted = true;
            if (listener != null) {
                listener.onAnimationStart(null);
            }
        }

        @Override
        public void onAnimationEnd(View view) {
            finishedCount++;    // 动画执行结束个数
            // With three animators, the third end call triggers the group end and resets the
            // counters.
            if (finishedCount == animators.size()) {    //  等于这个数说明全部动画执行完毕
                if (listener != null) {
                    listener.onAnimationEnd(null);   // 全部结束回调
                }
                reset();
            }
        }

        void reset() {
            finishedCount = 0;
            proxyStarted = false;
            ViewAnimatorGroup.this.resetState();
        }
    };

    void resetState() {
        started = false;
    }

    public void cancel() {
        if (!started) { //  当前动画未执行
            return;
        }
        for(ViewAnimator anim : animators) {
            anim.cancel();   //  取消每个动画
        }
        started = false;
    }

    public ViewAnimatorGroup play(ViewAnimator anim) {
        if (!started) { // 还未开始执行： true： 已经执行动画
            animators.add(anim);    // 添加未执行的动画
        }
        return this;
    }

    /**
     * 动画链式执行
     * @param anim1 起始动画
     * @param anim2 后置动画
     * @return ViewAnimatorGroup
     */
    public ViewAnimatorGroup playSequentially(ViewAnimator anim1, ViewAnimator anim2) {
        animators.add(anim1);
        // The delay comes from anim1's duration at this moment, so 300 ms makes anim2 wait 300 ms;
        // unlike play, this adds animators even after start.
        anim2.setStartDelay(anim1.getDuration());
        animators.add(anim2);
        return this;
    }

    public ViewAnimatorGroup setDuration(long duration) {
        if (!started) {
            this.duration = duration;
        }
        return this;
    }

    public ViewAnimatorGroup setInterpolator(Interpolator interpolator) {
        if (!started) {
            this.interpolator = interpolator;
        }
        return this;
    }

    public ViewAnimatorGroup setListener(ViewAnimatorListener listener) {
        if (!started) {
            this.listener = listener;
        }
        return this;
    }

    public void start() {
        if (started) {
            return;
        }
        for(ViewAnimator anim : animators) {
            // A negative duration, such as the initial -1, leaves each animator's own duration in
            // place.
            if (duration >= 0) {
                anim.setDuration(duration);
            }
            if (interpolator != null) {
                anim.setInterpolator(interpolator);
            }
            // The internal listener is attached even without a listener: its end callback clears started.
            anim.setListener(internalListener);    // 设置内部监听，汇总开始与结束回调
            anim.start();
        }
        started = true;
    }
}
