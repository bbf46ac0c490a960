/*
 * Click listener that drops any click arriving less than 1000 ms after the last accepted one and
 * forwards the rest to onDebouncedClick; rejected clicks do not extend the window.
 */
package xyz.be.customer.utils;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedOnClickListener implements View.OnClickListener {
    private long debounceIntervalMs = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        if ((currentTime - lastClickTime) < debounceIntervalMs) {
            return;
        }

        lastClickTime = SystemClock.elapsedRealtime();
        onDebouncedClick(v);
    }

    public abstract void onDebouncedClick(View v);
}
