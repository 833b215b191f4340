package com.belravel.common.android.loading.autoupdate;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a screen's refresh every AUTOUPDATE_PERIOD ms while started. The period is read again at
 * every tick, and a period of 0 or less stops the refreshes.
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
                handler.postDelayed(this, AUTOUPDATE_PERIOD);
            }
        }
    };

    public AutoupdateManager(Runnable refresh) {
        this.refresh = refresh;
    }

    public void start() {
        stop();
        if (AUTOUPDATE_PERIOD > 0) {
            handler.postDelayed(tick, AUTOUPDATE_PERIOD);
        }
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
