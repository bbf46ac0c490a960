/*
 * Stand-in for Flutter's io.flutter.plugin.common.PluginRegistry: only the permission-result
 * listener that plugins register on their activity binding.
 */
package io.flutter.plugin.common;

public interface PluginRegistry {

    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
