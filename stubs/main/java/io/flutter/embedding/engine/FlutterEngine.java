// Stand-in for the Flutter embedding's FlutterEngine (the Flutter embedding is not served in any registry).
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;

/** The engine of one Flutter app: here only its Dart executor, which carries the platform channels. */
public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    /**
     * Ignores the context, unlike Flutter's constructor, which starts the native engine.
     */
    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
