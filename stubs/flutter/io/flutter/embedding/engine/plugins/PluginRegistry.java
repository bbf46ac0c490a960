/*
 * Stand-in for Flutter's io.flutter.embedding.engine.plugins.PluginRegistry: the plugins of one
 * FlutterEngine. add attaches a plugin to the engine (and to its activity, if it is ActivityAware
 * and an activity is attached); a plugin class already added is not added again.
 */
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
    void add(FlutterPlugin plugin);
}
