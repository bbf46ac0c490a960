/*
 * Stand-in for Flutter's io.flutter.plugin.platform.PlatformViewRegistry: the factories of the
 * native views that a Flutter UI may embed, by view type. A type can be registered once; a second
 * registration is refused (false).
 */
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
