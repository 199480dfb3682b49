package com.sincerly.common_util_lib.action;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the com.sincerly.common_util_lib library, which no registry serves:
 * the countdown of a "get SMS code" button, ticking on the main thread.
 */
public class GetCodeTimerUtils {

    private static final GetCodeTimerUtils INSTANCE = new GetCodeTimerUtils();

    private Handler handler;
    private int delayTime = 60;
    private int stepTime = 1;
    private int remaining;
    private OnGetCodeListener listener;

    public interface OnGetCodeListener {
        /** After each step, with the seconds left (59, 58, … for a 60 s delay). */
        void onRunning(int totalTime);

        /** When the countdown reaches 0. */
        void onFinish();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining -= stepTime;
            if (remaining > 0) {
                if (listener != null) {
                    listener.onRunning(remaining);
                }
                handler.postDelayed(this, stepTime * 1000L);
            } else if (listener != null) {
                listener.onFinish();
            }
        }
    };

    public static GetCodeTimerUtils getInstance() {
        return INSTANCE;
    }

    /** The length of the countdown in seconds. */
    public void initDelayTime(int seconds) {
        delayTime = seconds;
    }

    /** The step between ticks in seconds. */
    public void initStepTime(int seconds) {
        stepTime = Math.max(1, seconds);
    }

    public void setOnGetCodeListener(OnGetCodeListener listener) {
        this.listener = listener;
    }

    /** Starts (or restarts) the countdown; the first tick comes one step later. */
    public void startDelay() {
        stopDelay();
        handler = new Handler(Looper.getMainLooper());
        remaining = delayTime;
        handler.postDelayed(tick, stepTime * 1000L);
    }

    /** Stops the countdown without calling the listener. */
    public void stopDelay() {
        if (handler != null) {
            handler.removeCallbacks(tick);
        }
    }
}
