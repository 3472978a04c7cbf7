// Stand-in for the Flutter embedding's MethodCall (the Flutter embedding is not served in any registry).
package io.flutter.plugin.common;

/** One call on a method channel: the method's name and its arguments. */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
