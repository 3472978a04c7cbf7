/*
 * Holds the Orientation enum, the four device orientations passed to OrientationSink.
 */
package platform;

/** Device orientations as the camera features name them. */
public final class Orientations {

    public enum Orientation {
        PORTRAIT_UP,
        PORTRAIT_DOWN,
        LANDSCAPE_LEFT,
        LANDSCAPE_RIGHT,
    }
}
