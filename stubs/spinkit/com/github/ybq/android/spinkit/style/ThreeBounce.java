/*
 * Stand-in for SpinKit's ThreeBounce (com.github.ybq:Android-SpinKit, not served by Maven
 * Central): an indeterminate drawable of three dots side by side that grow and shrink one after
 * another. Only the members the app calls: the constructor and setColor.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class ThreeBounce extends Drawable implements Animatable, Runnable {
    private static final long DURATION_MS = 1400;
    private static final long FRAME_MS = 16;
    /** Each dot starts its cycle this much of a period after the one on its left. */
    private static final float[] DELAYS = {0f, 0.16f, 0.32f};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private long startTime;

    public ThreeBounce() {
        paint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (b.isEmpty()) return;
        float slot = b.width() / 3f;
        float maxRadius = Math.min(slot, b.height()) / 2f * 0.8f;
        float cy = b.exactCenterY();
        long elapsed = running ? SystemClock.uptimeMillis() - startTime : 0;
        for (int i = 0; i < 3; i++) {
            float phase = ((elapsed / (float) DURATION_MS) - DELAYS[i]) % 1f;
            if (phase < 0) phase += 1f;
            // Scale goes 0 -> 1 -> 0 over the first 80% of the cycle and rests at 0 after it.
            float scale = phase < 0.4f ? phase / 0.4f : phase < 0.8f ? (0.8f - phase) / 0.4f : 0f;
            canvas.drawCircle(b.left + slot * (i + 0.5f), cy, maxRadius * scale, paint);
        }
    }

    @Override
    public void start() {
        if (running) return;
        running = true;
        startTime = SystemClock.uptimeMillis();
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        if (!running) return;
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (visible) start(); else stop();
        return changed;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
