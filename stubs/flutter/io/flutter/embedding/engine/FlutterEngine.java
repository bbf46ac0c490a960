/*
 * Stand-in for Flutter's io.flutter.embedding.engine.FlutterEngine: holds the DartExecutor whose
 * messenger the channels of an activity or fragment share, the engine's plugins (attached to that
 * messenger and to the activity that shows the engine) and its platform views. No Dart code runs
 * in it. destroy detaches every plugin.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final FlutterEngineConnectionRegistry pluginRegistry =
            new FlutterEngineConnectionRegistry(new FlutterPlugin.FlutterPluginBinding(dartExecutor));
    private final PlatformViewsController platformViewsController;

    public FlutterEngine(Context context) {
        platformViewsController = new PlatformViewsController(context, dartExecutor);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return pluginRegistry;
    }

    public ActivityControlSurface getActivityControlSurface() {
        return pluginRegistry;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }

    public void destroy() {
        pluginRegistry.destroy();
    }
}
