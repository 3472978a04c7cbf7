// Stand-in for the Flutter tool's generated GeneratedPluginRegistrant (the Flutter embedding is not served in any registry).
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/** Registers the app's Flutter plugins with the engine: this app uses none. */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
