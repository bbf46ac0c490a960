/*
 * Static onStart, onSuccess and onError hooks for a coil Target and a Drawable; each returns at
 * once without touching either argument.
 */
package app.target;

import android.graphics.drawable.Drawable;

import coil.target.Target;

public abstract class TargetCallbacks {
    public static void onError(Target target, Drawable drawable) {
    }

    public static void onStart(Target target, Drawable drawable) {
    }

    public static void onSuccess(Target target, Drawable drawable) {
    }
}
