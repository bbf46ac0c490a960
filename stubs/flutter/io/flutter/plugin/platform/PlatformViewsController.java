/*
 * Stand-in for Flutter's io.flutter.plugin.platform.PlatformViewsController: keeps the registered
 * view factories of one engine and answers the Flutter UI's requests on the "flutter/platform_views"
 * channel. "create" ({id, viewType, params}: params encoded with the factory's codec) builds the
 * view with the factory of that type, "dispose" ({id}) disposes it; an unregistered type or an
 * unknown id is answered with an error.
 */
package io.flutter.plugin.platform;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public class PlatformViewsController {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private final PlatformViewRegistry registry = (viewTypeId, factory) -> {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    };

    public PlatformViewsController(Context context, BinaryMessenger messenger) {
        new MethodChannel(messenger, "flutter/platform_views").setMethodCallHandler((call, result) -> {
            Map<?, ?> args = (Map<?, ?>) call.arguments;
            int id = ((Number) args.get("id")).intValue();
            if ("create".equals(call.method)) {
                PlatformViewFactory factory = factories.get((String) args.get("viewType"));
                if (factory == null) {
                    result.error(
                        "error",
                        "Trying to create a platform view of unregistered type: " + args.get("viewType"),
                        null
                    );
                    return;
                }
                byte[] params = (byte[]) args.get("params");
                Object creationParams = params == null
                        ? null
                        : factory.getCreateArgsCodec().decodeMessage(ByteBuffer.wrap(params));
                views.put(id, factory.create(context, id, creationParams));
                result.success(null);
            } else if ("dispose".equals(call.method)) {
                PlatformView view = views.remove(id);
                if (view == null) {
                    result.error("error", "Trying to dispose a platform view with unknown id: " + id, null);
                    return;
                }
                view.dispose();
                result.success(null);
            } else {
                result.notImplemented();
            }
        });
    }

    public PlatformViewRegistry getRegistry() {
        return registry;
    }
}
