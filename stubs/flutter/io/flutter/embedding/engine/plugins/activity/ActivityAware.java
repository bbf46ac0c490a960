/*
 * Stand-in for Flutter's io.flutter.embedding.engine.plugins.activity.ActivityAware: a plugin told
 * when an activity attaches, detaches, or is recreated for a configuration change.
 */
package io.flutter.embedding.engine.plugins.activity;

public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
