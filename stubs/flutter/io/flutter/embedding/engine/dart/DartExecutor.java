/*
 * Stand-in for Flutter's io.flutter.embedding.engine.dart.DartExecutor. No Dart VM runs here: the
 * executor is an in-process BinaryMessenger. A message sent on a channel name goes, on the
 * sender's thread, to the handler registered for that name, and the handler's reply reaches the
 * sender's callback. With no handler for the name, the callback gets a null reply, as when Dart
 * has no listener on that channel. What the app sends while one of its handlers runs (the app
 * calling Dart back, as a host asking the module about a back press) goes to the Dart side, where
 * no Dart runs: it gets the null reply too.
 */
package io.flutter.embedding.engine.dart;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    /** How many of the app's handlers run on this thread. */
    private static final ThreadLocal<int[]> handling = ThreadLocal.withInitial(() -> new int[1]);

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null || handling.get()[0] > 0) {
            if (callback != null) {
                callback.reply(null);
            }
            return;
        }
        handling.get()[0]++;
        try {
            handler.onMessage(message, reply -> {
                if (callback != null) {
                    callback.reply(reply);
                }
            });
        } finally {
            handling.get()[0]--;
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }
}
