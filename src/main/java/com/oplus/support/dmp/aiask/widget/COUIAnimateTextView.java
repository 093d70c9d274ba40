/*
 * Reveals text progressively as a typing-style animation and manages a companion expand/collapse
 * arrow. setAnimateText decides whether new text continues the previous run (same or greater
 * length) or restarts. animateRange then fixes the shared start time, and applyAnimation attaches
 * a CharAnimator span to each character, staggered by delay, and drives a single 0-to-1
 * ValueAnimator. Each tick of that animator runs updateText, which sets a growing prefix of the
 * spanned text. Per-character completion callbacks record progress in curReadyPos and cancel the
 * animator once the last character finishes. On each draw with an arrow attached, updateArrowState
 * sets the arrow icon, the expandable flag and text selectability from the layout's line count and
 * ellipsis.
 */
package com.oplus.support.dmp.aiask.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.garberex.appcompat.contextutil.COUIContextUtil;
import com.garberex.appcompat.textview.COUITextView;
import com.oplus.dmp.sdk.aiask.util.TraceEventProcessor;
import com.oplus.dmp.sdk.common.log.Logger;
import com.oplus.support.dmp.aiask.R;

import java.util.HashMap;
import java.util.Objects;

public class COUIAnimateTextView extends COUITextView {
    private static final String TAG = "COUIAnimateTextView";
    private AnimationListener animationListener;
    private ImageView arrowView;
    private CharSequence animateText;
    /**
     * Copy of animateText that carries the CharAnimator spans; updateText shows prefixes of it, so
     * applyAnimation must build it before the animator ticks.
     */
    private SpannableString spannableText;
    /**
     * Single 0-to-1 driver for the prefix reveal; applyAnimation sets its duration again on every
     * call.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    /**
     * Per-character animators keyed by char index. Entries survive reset and are refreshed rather
     * than recreated when an index is reached again.
     */
    private final HashMap<Integer, CharAnimator> charAnimators = new HashMap<>();
    /**
     * -1 means no run has started; otherwise this is the uptime base handed to every CharAnimator
     * so staggered characters share one clock.
     */
    private long startTime = -1;
    private long pauseStartTime = -1;

    /**
     * Index of the last character whose CharAnimator reported completion, or -1 before any has.
     */
    private int curReadyPos = -1;
    /**
     * First index of the next range to animate; set to the previous text length when a
     * continuation arrives after the old text fully finished.
     */
    private int readyPos = 0;

    private boolean continueFlag = false;
    /**
     * True when the previous text had completely finished as a longer text arrived; animateRange
     * then starts a fresh clock instead of keeping startTime.
     */
    private boolean lastReadyFlag = false;

    private int type;
    private int startColor;
    private int midColor;
    private int endColor;
    private int stableColor;
    private long duration;
    private long delay;
    private float translationOffset;
    /**
     * Highest prefix end index already shown; updateText only moves it forward, and applyAnimation
     * starts its loop here.
     */
    private int lastAnimatedPos = 0;
    private boolean textChanged=false;
    private int ellipsizeLine=3;
    private boolean expandable=true;

    public COUIAnimateTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public COUIAnimateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AIAskAnimateTextView, defStyleAttr, 0);
        // Defaults are type 7, a per-character duration of 48 and a stagger of 12, read as floats
        // and truncated to long; the stable color falls back to this view's default text color.
        type = typedArray.getInteger(R.styleable.AIAskAnimateTextView_aiAskAnimateTextType, 7);
        startColor =
                typedArray.getColor(R.styleable.AIAskAnimateTextView_aiAskAnimateTextStartColor, COUIContextUtil.getColor(context, R.color.ai_ask_animate_text_start_color_default));
        midColor = typedArray.getColor(R.styleable.AIAskAnimateTextView_aiAskAnimateTextMidColor, COUIContextUtil.getColor(context, R.color.ai_ask_animate_text_mid_color_default));
        endColor =
                typedArray.getColor(R.styleable.AIAskAnimateTextView_aiAskAnimateTextEndColor, COUIContextUtil.getColor(context, R.color.ai_ask_animate_text_end_color_default));

        stableColor = typedArray.getColor(R.styleable.AIAskAnimateTextView_aiAskAnimateTextStableColor, getTextColors().getDefaultColor());

        duration = (long) typedArray.getFloat(R.styleable.AIAskAnimateTextView_aiAskAnimateTextDuration, 48.0F);
        delay = (long) typedArray.getFloat(R.styleable.AIAskAnimateTextView_aiAskAnimateTextDelay, 12.0F);
        typedArray.recycle();

        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this::updateText);
        // Cancel reports through the same finished callback as a normal end, so runs stopped by
        // onCharAnimationEnd or stopAnimation look finished to the listener.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animationListener != null) {
                    animationListener.onAnimationStarted();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationListener != null) {
                    animationListener.onAnimationFinished();
                }
                Logger.d(TAG, "onAnimationEnd");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (animationListener != null) {
                    animationListener.onAnimationFinished();
                }
            }
        });

        // Replaces the selection toolbar with copy, select all and share. onActionItemClicked
        // returns false, so TextView still performs the standard action for each id; the handlers
        // here only log and mark the summary as operated on in the trace event.
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                menu.clear();
                menu.add(0, android.R.id.copy, 1, R.string.ai_ask_copy).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menu.add(0, android.R.id.selectAll, 2, R.string.ai_ask_all_select).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menu.add(0, android.R.id.shareText, 3, R.string.ai_ask_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                int id = item.getItemId();
                if (id == android.R.id.copy) {
                    copyText();
                } else if (id == android.R.id.selectAll) {
                    selectAllText();
                } else if (id == android.R.id.shareText) {
                    shareText();
                } else {
                    Logger.d(TAG, "Unknown menu item clicked: " + id);
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
    }

    /**
     * Forms the new startTime by subtracting pauseStartTime from the current uptime, then clears
     * the pause marker; animateRange calls it only when continuing a run with a pause recorded.
     */
    private void addPausedTime() {
        startTime = SystemClock.uptimeMillis() - pauseStartTime;
        pauseStartTime = -1;
    }

    private void copyText() {
        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();
        Logger.d(TAG, "copyText start " + selectionStart + " , end " + selectionEnd);
        TraceEventProcessor.Companion.getInstance().getResultResponseEvent().setSummaryOperate(true);
    }

    private boolean isSurrogatePair(char high, char low) {
        return Character.isHighSurrogate(high) && Character.isLowSurrogate(low);
    }

    /**
     * Bounds-checked over a char array: a high surrogate at the last index yields false, so
     * applyAnimation spans it alone.
     */
    private boolean isSurrogatePairAt(char[] text, int index) {
        return Character.isHighSurrogate(text[index]) && index + 1 < text.length && Character.isLowSurrogate(text[index + 1]);
    }

    /**
     * The local duration is the animator's total length, while this.duration is one character's
     * duration. Progress is stretched so the reveal reaches the end before the final
     * this.duration. Example: endPos 9, delay 12, duration 48 gives 156 ms; the threshold is
     * 108/156, about 0.69. At value 0.5, height is 0.5*156/108, about 0.72, so for 10 chars pos =
     * ceil(0.72*9)+1 = 8 and chars 0..8 are shown.
     */
    private void updateText(ValueAnimator value) {
        if (value.getAnimatedValue() == null) return;
        float curValue = (float)value.getAnimatedValue();
        float duration = (float)animator.getDuration();
        float height = 1;
        if (curValue <= (duration - this.duration)/duration) {
            height = curValue * (duration / (duration - this.duration));
        }
        // At value 0 this is already 1, so the first accepted tick shows indices 0 and 1; the
        // clamp below keeps pos at most the last index.
        int pos = (int)Math.ceil(height * (spannableText.length() - 1)) + 1;
        // Invalidates on every tick, before the early returns, so shown spans redraw even when the
        // visible prefix does not grow.
        postInvalidate();
        if (pos >= spannableText.length()) {
            pos = spannableText.length() - 1;
        }

        // Prefixes only grow; ticks that would not reveal a new index are ignored.
        if (pos <= lastAnimatedPos) return;
        lastAnimatedPos = pos;

        // When pos falls on a high surrogate, its low surrogate is included. When pos falls on a
        // low surrogate, its high surrogate is already included, so a pair is never split.
        if (pos + 1 < spannableText.length() && isSurrogatePair(spannableText.charAt(pos), spannableText.charAt(pos + 1))) {
            setText(spannableText.subSequence(0, pos + 2));
        } else {
            setText(spannableText.subSequence(0, pos + 1));
        }
    }

    /**
     * Called from each character's completion callback. When the final character of the current
     * text finishes, the reveal animator is cancelled, which reports finished to the listener.
     */
    private void onCharAnimationEnd(int pos) {
        curReadyPos = pos;
        if (animateText != null && pos == animateText.length() - 1) {
            animator.cancel();
        }
    }

    /**
     * After this, onDraw no longer calls updateArrowState.
     */
    public void releaseArrowView() {
        if (arrowView != null) {
            arrowView.setVisibility(GONE);
        }
        arrowView = null;
    }

    private void selectAllText() {
        Logger.d(TAG, "selectAllText");
        TraceEventProcessor.Companion.getInstance().getResultResponseEvent().setSummaryOperate(true);
    }

    private void shareText() {
        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();
        Logger.d(TAG, "shareText start" + selectionStart + " , end " + selectionEnd);
        TraceEventProcessor.Companion.getInstance().getResultResponseEvent().setSummaryOperate(true);
    }

    /**
     * Returns without animating for empty text or an out-of-range span. For example, a
     * continuation with the same length as a fully finished previous text passes startChar equal
     * to that length, so nothing runs. startTime is kept only when continuing a run whose previous
     * text had not finished, so in-flight characters stay on one clock.
     */
    private void animateRange(int startChar, int charCount, boolean reset) {
        if (animateText == null || animateText.length() == 0) {
            return;
        }
        if (startChar > charCount || startChar > animateText.length() - 1 || charCount > animateText.length() - 1) {
            return;
        }
        if(reset){
            continueFlag=false;
            lastReadyFlag=false;
            readyPos=0;
            curReadyPos=-1;
            pauseStartTime=-1;
        }

        if (!reset && startTime != -1 && continueFlag && !lastReadyFlag) {
            if (pauseStartTime != -1) {
                addPausedTime();
            }
        } else {
            startTime = SystemClock.uptimeMillis();
        }

        applyAnimation(startChar, charCount, reset);
    }

    private void applyAnimation(int startPos, int endPos, boolean reset) {
        SpannableString spannableString = new SpannableString(animateText);
        char[] chars = animateText.toString().toCharArray();

        // Starts at lastAnimatedPos rather than startPos, so characters already shown are attached
        // to the new SpannableString. The stagger is still measured from startPos: with startPos
        // 5, lastAnimatedPos 3 and delay 12, index 3 gets -24 and index 7 gets 24.
        for (int i = lastAnimatedPos; i <= endPos; i++) {
            long delay = this.delay * (i - startPos);
            // New indices get an animator holding the current colors and its own index for the
            // completion callback. Existing ones only refresh duration, delay and offset, so color
            // setters affect only characters first reached afterwards.
            if (!charAnimators.containsKey(i)) {
                int pos = i;
                charAnimators.put(i, new CharAnimator(duration, delay, getTextSize(), translationOffset, startColor,
                        midColor, endColor, stableColor, () -> onCharAnimationEnd(pos)));
            } else {
                CharAnimator animator = charAnimators.get(i);
                Objects.requireNonNull(animator).update(duration, delay, translationOffset);
            }
            // A surrogate pair shares one span over both chars. A low surrogate gets no span,
            // since pairs are spanned from their high half, but its animator is still started
            // below.
            if (isSurrogatePairAt(chars, i)) {
                spannableString.setSpan(charAnimators.get(i), i, i + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (!Character.isLowSurrogate(chars[i])) {
                spannableString.setSpan(charAnimators.get(i), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            CharAnimator animator = charAnimators.get(i);
            Objects.requireNonNull(animator).start(type, startTime);
        }
        spannableText = spannableString;
        // Total length is the last character's stagger plus one character's duration; updateText
        // relies on this split when mapping progress to a position.
        animator.setDuration(endPos * this.delay + this.duration);
        Logger.d(TAG, "startPos: " + lastAnimatedPos + ", endPos: " + endPos);

        // A running animator is seeked to its own elapsed time so the new, longer duration applies
        // without jumping back. An idle one is seeked ahead by lastAnimatedPos stagger steps so
        // the reveal picks up past text already shown.
        if (animator.isRunning()) {
            animator.setCurrentPlayTime(animator.getCurrentPlayTime());
        } else {
            animator.setCurrentPlayTime(lastAnimatedPos * this.delay);
        }

        // A reset always restarts; otherwise a running animator is only resumed.
        if (reset || !animator.isRunning()) {
            animator.start();
        } else if (animator.isRunning() || animator.isPaused()) {
            animator.resume();
        }
    }

    public void setArrowView(ImageView arrowView) {
        this.arrowView = arrowView;
    }

    public CharSequence getAnimateCharSequence() {
        return animateText;
    }

    /**
     * Used to block long-press selection and expand toggling while text is still appearing.
     */
    public Boolean getAnimatorStatus() {
        return animator.isRunning();
    }

    /**
     * Stops each cached per-character animator within the current length, cancels the reveal
     * (reporting finished) and requests a redraw.
     */
    public void stopAnimation() {
        if (animateText == null || animateText.length() == 0) {
            return;
        }
        for (int i = 0; i < animateText.length(); i++) {
            if (charAnimators.containsKey(i)) {
                CharAnimator animator = charAnimators.get(i);
                Objects.requireNonNull(animator).stop();
            }
        }
        animator.cancel();
        postInvalidate();
    }

    public boolean isExpandable() {
        return expandable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (arrowView == null) {
            return;
        }
        updateArrowState();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    public boolean performLongClick() {
        // when the answer text is under animation status, we shouldn't show the select text mode
        if (getAnimatorStatus()) {
            // Returning true marks the long click as handled, so TextView starts no selection
            // during the reveal.
            return true;
        }
        return super.performLongClick();
    }

    /**
     * Clears progress so the next setAnimateText restarts from index 0; the charAnimators cache
     * stays and its entries are refreshed on reuse.
     */
    public void reset() {
        animator.cancel();
        animateText=null;
        startTime = -1;
        pauseStartTime = -1;

        curReadyPos = -1;
        readyPos = 0;

        continueFlag = false;
        lastReadyFlag = false;
        lastAnimatedPos=0;
        setText("");
    }

    /**
     * Null or empty input is ignored. Text at least as long as the previous text continues the
     * run, without comparing contents; shorter text restarts from index 0. Example: previous
     * length 5 with curReadyPos 4 and new length 11 sets readyPos 5 and animates indices 5..10
     * without reset. If curReadyPos were still 2, readyPos would keep its earlier value.
     */
    public void setAnimateText(CharSequence animateText) {
        if (animateText == null || animateText.length() == 0) {
            return;
        }
        continueFlag = false;
        lastReadyFlag = false;
        textChanged=true;
        if (this.animateText != null && this.animateText.length() > 0 && animateText.length() >= this.animateText.length()) {
            continueFlag = true;
        }

        if (continueFlag) {
            if (curReadyPos == this.animateText.length() - 1) {
                lastReadyFlag = true;
                readyPos = curReadyPos + 1;
            }
        } else {
            readyPos = 0;
            lastAnimatedPos=0;
        }
        Log.d(TAG, "setAnimateText: mContinue:" + continueFlag + ",mLastReady:" + lastReadyFlag + ",mCurReadyPos:" + curReadyPos + ",mReadyPos:" + readyPos);
        this.animateText = animateText;

        animateRange(readyPos, animateText.length() - 1, !continueFlag);
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public void setAnswerEllipsizeLine(int line){
        this.ellipsizeLine=line;
    }

    /**
     * Stagger between consecutive characters in ms; it takes effect on the next applyAnimation and
     * also sets the reveal animator's length.
     */
    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Like the other colors, this applies only to CharAnimators created after the call.
     */
    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setSelectChangeLister(SelectChangeListener listener) {
    }

    public void setStableColor(int stableColor) {
        this.stableColor = stableColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setTranslationOffset(float offset) {
        this.translationOffset = offset;
    }

    /**
     * Passed to each CharAnimator when it is started.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Toggling is allowed only once the reveal animator has stopped.
     */
    public boolean canToggleExpand() {
        return expandable && !getAnimatorStatus();
    }

    /**
     * Requires a non-null arrowView; onDraw checks this before calling. The decision uses the last
     * layout line. Example with ellipsizeLine 3: three lines ending in an ellipsis give the down
     * arrow and expandable false; five unellipsized lines give the up arrow; two lines hide the
     * arrow.
     */
    public void updateArrowState() {
        if(getVisibility()!=VISIBLE){
            arrowView.setVisibility(INVISIBLE);
            return;
        }
        Layout layout = getLayout();
        if(layout==null){
            return;
        }
        // 0 mean don't ellipsis line
        if (layout.getEllipsisCount(layout.getLineCount() - 1) > 0) {
            if (layout.getLineCount() > ellipsizeLine) {
                arrowView.setImageResource(R.drawable.ai_ask_arrow_up);
                expandable=true;
                if (!isTextSelectable()&&getAnimatorStatus()) {
                    setTextIsSelectable(true);
                }
            } else {
                arrowView.setImageResource(R.drawable.ai_ask_arrow_down);
                // In the collapsed state, selection is switched off once the animation has
                // stopped.
                expandable=false;
                if (isTextSelectable()&&!getAnimatorStatus()) {
                    setTextIsSelectable(false);
                }
            }
            arrowView.setVisibility(View.VISIBLE);
        } else {
            // if line count <= ellipsizeLine, don't add bottom arrow
            if (layout.getLineCount() <= ellipsizeLine) {
                arrowView.setVisibility(INVISIBLE);
                expandable=true;
                if (!isTextSelectable()&&!getAnimatorStatus()) {
                    setTextIsSelectable(true);
                }
            } else {
                if (getMaxLines() == ellipsizeLine&&layout.getLineCount()==ellipsizeLine) {
                    arrowView.setVisibility(INVISIBLE);
                    expandable=true;
                    if (!isTextSelectable()&&!getAnimatorStatus()) {
                        setTextIsSelectable(true);
                    }
                } else {
                    arrowView.setImageResource(R.drawable.ai_ask_arrow_up);
                    arrowView.setVisibility(View.VISIBLE);
                    expandable=true;
                    if (!isTextSelectable()&&!getAnimatorStatus()) {
                        setTextIsSelectable(true);
                    }
                }
            }
        }
    }

    /**
     * Started fires when the reveal animator starts; finished fires on its end or cancel.
     */
    public interface AnimationListener {
        void onAnimationStarted();
        void onAnimationFinished();
    }

    public interface SelectChangeListener {
    }
}
