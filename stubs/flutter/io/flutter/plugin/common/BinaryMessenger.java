/*
 * Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger (the Flutter embedding is not
 * served by any Maven registry): the byte-message pipe under every channel. A message sent on a
 * channel name goes to the handler registered for that name, whose reply comes back to the
 * sender's callback.
 */
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {

    void send(String channel, ByteBuffer message);

    void send(String channel, ByteBuffer message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }
}
