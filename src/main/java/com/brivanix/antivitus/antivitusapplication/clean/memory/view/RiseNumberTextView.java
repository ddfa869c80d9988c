/*
 * Holds the target number, the duration (1000 ms by default) and the end listener, all set before
 * start. start builds a ValueAnimator from 0 to the number. Its update callback writes each value
 * as the text, and its end callback notifies the listener. withNumber only stores the target, so
 * the text changes only once start runs.
 */
package com.brivanix.antivitus.antivitusapplication.clean.memory.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that counts its text up from 0 to a number over a duration.
 */
public class RiseNumberTextView extends TextView {
    private int number;
    private long duration = 1000;
    private EndListener endListener;
    private ValueAnimator animator;

    /**
     * Called when a count-up ends.
     */
    public interface EndListener {
        void onEndFinish();
    }

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void withNumber(int number) {
        this.number = number;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setOnEnd(EndListener listener) {
        this.endListener = listener;
    }

    /**
     * Starts the count from 0, replacing a count still running. The end listener is read when
     * the count ends, so it may be set after this call.
     */
    public void start() {
        if (animator != null) {
            // Listeners are removed before cancel because cancel also fires onAnimationEnd;
            // without this, a replaced count would call the end listener early.
            animator.removeAllListeners();
            animator.cancel();
        }
        // A negative number counts down from 0, and 0 shows just "0".
        animator = ValueAnimator.ofInt(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated values are Integers, so the text shows whole numbers. The default
                // interpolator eases in and out, so the count moves slowest at its start and end.
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endListener != null) {
                    endListener.onEndFinish();
                }
            }
        });
        animator.start();
    }
}
