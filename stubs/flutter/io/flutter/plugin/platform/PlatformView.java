/*
 * Stand-in for Flutter's io.flutter.plugin.platform.PlatformView: an Android view shown inside a
 * Flutter UI, and its release.
 */
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
