// Stand-in for the Flutter embedding's DartExecutor (the Flutter embedding is not served in any registry).
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import java.util.HashMap;
import java.util.Map;

/**
 * The messenger between the Dart side (the host) and the platform side: a message sent on a
 * channel name goes to the handler set for that name, and its reply goes back to the sender.
 */
public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    /**
     * Hands the message to a handler set on this same messenger, where Flutter's DartExecutor
     * sends it to the Dart isolate.
     */
    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            // As in Flutter: a message on a channel nobody listens to gets an empty reply.
            callback.reply(null);
            return;
        }
        handler.onMessage(message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }
}
