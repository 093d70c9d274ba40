/*
 * Per-character text animation. The owner makes one span per character with shared colours, then
 * calls start with an effect mask and a common start time. Each later text draw calls
 * updateDrawState, which reads the clock to get progress; nothing here schedules redraws itself.
 * update changes the timing between runs, and stop jumps straight to the settled look.
 */
package com.oplus.support.dmp.aiask.widget;

import android.animation.ArgbEvaluator;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * The span of one character of {@link COUIAnimateTextView}: from the shared start time plus its
 * delay, it runs for the duration, moving the colour start -> mid -> end and the character up from
 * its offset; afterwards it draws in the stable colour. The type's bits choose the effects:
 * 1 colour, 2 translation, 4 fade in. The end action runs once, when the character settles.
 */
class CharAnimator extends CharacterStyle implements UpdateAppearance {
    private static final int TYPE_COLOR = 1;
    private static final int TYPE_TRANSLATION = 2;
    private static final int TYPE_ALPHA = 4;

    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private final float textSize;
    private final int startColor;
    private final int midColor;
    private final int endColor;
    private final int stableColor;
    private final Runnable onEnd;
    private long duration;
    private long delay;
    private float translationOffset;
    private int type;
    /**
     * -1 means never started, which progress treats as finished, so a span drawn before start
     * shows the stable colour and fires the end action.
     */
    private long startTime = -1;
    private boolean stopped;
    /**
     * Set once and never cleared, not even by start, so onEnd runs at most once per span.
     */
    private boolean ended;

    CharAnimator(long duration, long delay, float textSize, float translationOffset, int startColor, int midColor,
            int endColor, int stableColor, Runnable onEnd) {
        this.duration = duration;
        this.delay = delay;
        this.textSize = textSize;
        this.translationOffset = translationOffset;
        this.startColor = startColor;
        this.midColor = midColor;
        this.endColor = endColor;
        this.stableColor = stableColor;
        this.onEnd = onEnd;
    }

    void update(long duration, long delay, float translationOffset) {
        this.duration = duration;
        this.delay = delay;
        this.translationOffset = translationOffset;
    }

    /**
     * startTime must be on the SystemClock.uptimeMillis clock, since progress subtracts it from
     * that clock.
     */
    void start(int type, long startTime) {
        this.type = type;
        this.startTime = startTime;
        this.stopped = false;
    }

    void stop() {
        stopped = true;
    }

    private float progress() {
        if (stopped || startTime < 0) {
            return 1f;
        }
        // Example: start 1000, delay 200, duration 400; at 1400 elapsed is 200 and progress 0.5,
        // while before 1200 progress stays 0.
        long elapsed = SystemClock.uptimeMillis() - startTime - delay;
        if (elapsed <= 0) {
            return 0f;
        }
        // A zero or negative duration counts as finished as soon as the delay has passed.
        return duration <= 0 ? 1f : Math.min(1f, elapsed / (float) duration);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        float p = progress();
        if (p >= 1f) {
            tp.setColor(stableColor);
            if (!ended) {
                ended = true;
                if (onEnd != null) {
                    onEnd.run();
                }
            }
            return;
        }
        if ((type & TYPE_COLOR) != 0) {
            // The first half blends start to mid and the second half mid to end, each at double
            // speed; at p 0.25 the colour is halfway from start to mid.
            int color = p < 0.5f ? (int) evaluator.evaluate(p * 2f, startColor, midColor)
                    : (int) evaluator.evaluate((p - 0.5f) * 2f, midColor, endColor);
            tp.setColor(color);
        }
        if ((type & TYPE_TRANSLATION) != 0) {
            // A zero offset falls back to a quarter of the text size (32 gives 8); the shift
            // shrinks linearly to none at p 1, so offset 8 gives 4 at p 0.5, truncated to int.
            float offset = translationOffset != 0f ? translationOffset : textSize / 4f;
            tp.baselineShift += (int) (offset * (1f - p));
        }
        if ((type & TYPE_ALPHA) != 0) {
            // Scales the paint's existing alpha instead of setting it, so the fade stacks with any
            // transparency the text already has.
            tp.setAlpha((int) (tp.getAlpha() * p));
        }
    }
}
