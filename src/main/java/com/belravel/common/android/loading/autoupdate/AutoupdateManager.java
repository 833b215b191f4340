package com.belravel.common.android.loading.autoupdate;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a screen's refresh every AUTOUPDATE_PERIOD ms while started. The period is read again at
 * every tick; while it is 0 or less there are no refreshes, and the tick checks again every
 * DEFAULT_PERIOD, so that a period set again resumes them.
 */
public class AutoupdateManager {

    public static final long DEFAULT_PERIOD = 30000L;

    public static long AUTOUPDATE_PERIOD = DEFAULT_PERIOD;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (AUTOUPDATE_PERIOD > 0) {
                refresh.run();
            }
            handler.postDelayed(this, delay());
        }
    };

    private static long delay() {
        return AUTOUPDATE_PERIOD > 0 ? AUTOUPDATE_PERIOD : DEFAULT_PERIOD;
    }

    public AutoupdateManager(Runnable refresh) {
        this.refresh = refresh;
    }

    public void start() {
        stop();
        handler.postDelayed(tick, delay());
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
