/*
 * A Chronometer that can stop and resume without losing time and shows elapsed time as HH:MM:SS.
 * pausedElapsed carries elapsed milliseconds across a stop, and start moves the base back by that
 * amount so counting continues from there.
 */
package xyz.be.customer.utils;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

public class PausableChronometer extends Chronometer {
    public boolean running;
    /**
     * Also refreshed on every tick, so it follows the displayed time even while running.
     */
    public long pausedElapsed;

    public PausableChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTickListener();
    }

    public PausableChronometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTickListener();
    }

    private void initTickListener() {
        this.pausedElapsed = 0;
        this.running = false;
        this.setOnChronometerTickListener(new OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                long elapsedMillis = SystemClock.elapsedRealtime() - chronometer.getBase();
                pausedElapsed = elapsedMillis;
                // Example: 3,723,000 ms gives 1 hour, then 2 minutes, then 3 seconds, shown as
                // 01:02:03; hours above 99 print all their digits.
                int hours = (int) (elapsedMillis / (3600 * 1000));
                int remaining = (int) (elapsedMillis - (hours * 3600 * 1000));
                int minutes = remaining / (60 * 1000);
                remaining = remaining - (minutes * 60 * 1000);
                int seconds = remaining / 1000;

                String text = (hours < 10 ? "0" + hours : hours + "") + ":" +
                        (minutes < 10 ? "0" + minutes : minutes + "") + ":" +
                        (seconds < 10 ? "0" + seconds : seconds + "");

                chronometer.setText(text);
            }
        });
    }

    @Override
    public void start() {
        // The base is set before super.start(), so the first tick already counts from the saved
        // elapsed time.
        this.setBase(SystemClock.elapsedRealtime() - this.pausedElapsed);
        super.start();
        this.running = true;
    }

    @Override
    public void stop() {
        // Stopping when not running does nothing, so repeated stops keep the saved elapsed time.
        if (this.running) {
            this.pausedElapsed = SystemClock.elapsedRealtime() - this.getBase();
            super.stop();
            this.running = false;
        }
    }
}
