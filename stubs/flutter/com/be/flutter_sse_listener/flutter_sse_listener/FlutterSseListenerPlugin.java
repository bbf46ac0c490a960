/*
 * Stand-in for the app maker's Flutter plugin com.be.flutter_sse_listener (not served by any
 * registry): one shared plugin that forwards server events to the Dart side. Attached to an engine,
 * it sends each event as method "onEvent" (the event's JSON text) on the channel
 * "flutter_sse_listener" of the engine it was attached to last; with no engine attached, events are
 * dropped.
 */
package com.be.flutter_sse_listener.flutter_sse_listener;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import org.json.JSONObject;

public class FlutterSseListenerPlugin implements FlutterPlugin {
    public static final String CHANNEL = "flutter_sse_listener";

    private static final FlutterSseListenerPlugin INSTANCE = new FlutterSseListenerPlugin();

    private BinaryMessenger messenger;
    private MethodChannel channel;

    public static FlutterSseListenerPlugin getInstance() {
        return INSTANCE;
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        messenger = binding.getBinaryMessenger();
        channel = new MethodChannel(messenger, CHANNEL);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        if (binding.getBinaryMessenger() == messenger) {
            messenger = null;
            channel = null;
        }
    }

    public void sendEvent(JSONObject event) {
        MethodChannel current = channel;
        if (current != null) {
            current.invokeMethod("onEvent", event.toString());
        }
    }
}
