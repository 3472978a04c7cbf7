/*
 * A one-method sink; the camera code pushes orientations here and expects nothing back.
 */
package camera;

import platform.Orientations;

/**
 * Receives the device orientation each time it changes; handed in by the camera's user.
 */
public interface OrientationSink {
    void sendOrientationChanged(Orientations.Orientation orientation);
}
