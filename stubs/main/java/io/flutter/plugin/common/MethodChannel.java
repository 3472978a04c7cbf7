// Stand-in for the Flutter embedding's MethodChannel (the Flutter embedding is not served in any registry).
package io.flutter.plugin.common;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;

/**
 * A named channel of method calls. Each incoming {@link MethodCall} goes to the handler, and what
 * the handler answers through its {@link Result} goes back to the sender as a reply envelope (as
 * Flutter's StandardMethodCodec): [result] for success, [code, message, details] for an error,
 * null for not implemented.
 */
public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            try {
                // Casts the message to MethodCall, where Flutter decodes its bytes with the
                // channel's codec.
                handler.onMethodCall((MethodCall) message, new Result() {
                    @Override
                    public void success(Object result) {
                        reply.reply(Collections.singletonList(result));
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(Arrays.asList(errorCode, errorMessage, errorDetails));
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(null);
                    }
                });
            } catch (RuntimeException e) {
                // As in Flutter: an exception thrown by the handler is replied as the error "error".
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                // Puts the trace in the details slot, where Flutter sends null details and the
                // trace as a fourth field.
                reply.reply(Arrays.asList("error", e.getMessage(), trace.toString()));
            }
        });
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
