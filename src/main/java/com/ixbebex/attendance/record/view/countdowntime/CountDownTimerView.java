/*
 * Counts down from a set duration in one-second ticks, writes each remaining time as its own text,
 * and calls one optional listener when the count ends. setDownTime sets the duration for the next
 * start, startDownTimer replaces any timer already running, and leaving the window cancels it.
 */
package com.ixbebex.attendance.record.view.countdowntime;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Shows the time left as HH:mm:ss, counting down each second, and tells the listener at zero.
 */
public class CountDownTimerView extends AppCompatTextView {

    public interface DownTimerListener {
        void onFinish();
    }

    /**
     * Read only when startDownTimer builds a timer, so changing it does not alter one already
     * running.
     */
    private long downTime;
    private DownTimerListener downTimerListener;
    private CountDownTimer timer;

    public CountDownTimerView(Context context) {
        this(context, null);
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CountDownTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showTime(0);
    }

    public void setDownTime(long millis) {
        downTime = millis;
        showTime(millis);
    }

    public void setDownTimerListener(DownTimerListener listener) {
        downTimerListener = listener;
    }

    public void startDownTimer() {
        // Without this, a second start would leave the first timer ticking, and both timers would
        // write the text.
        cancelDownTimer();
        timer = new CountDownTimer(downTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // The last tick can come with time still left, so zero is written here.
                showTime(0);
                if (downTimerListener != null) {
                    downTimerListener.onFinish();
                }
            }
        };
        timer.start();
    }

    public void cancelDownTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void showTime(long millis) {
        // Negative input counts as zero, and the rest is cut to whole seconds: 3,725,400 ms gives
        // 3725 s and shows 01:02:05.
        long seconds = Math.max(millis, 0) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        // A timer left running would keep calling the listener of a closed page.
        cancelDownTimer();
        super.onDetachedFromWindow();
    }
}
