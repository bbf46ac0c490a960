/*
 * Stand-in for Flutter's io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding: the
 * activity a plugin is attached to, and registration for its permission results.
 */
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

import io.flutter.plugin.common.PluginRegistry;

public interface ActivityPluginBinding {
    Activity getActivity();

    void addRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener);
}
