/*
 * Stand-in for Flutter's io.flutter.embedding.engine.plugins.activity.ActivityControlSurface: how
 * the activity (or fragment) that shows an engine attaches to it, detaches, and passes on its
 * permission results to the ActivityAware plugins.
 */
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityControlSurface {
    void attachToActivity(Activity activity);

    void detachFromActivity();

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
