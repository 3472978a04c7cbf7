/*
 * Base for per-camera capture features. A subclass gets its camera's settings at construction and
 * writes its own value into each request builder passed to applyTo.
 */
package capture;

import android.hardware.camera2.CaptureRequest;

import camera.CameraSettings;

/**
 * A camera feature that writes its setting into the capture requests built for one camera.
 */
public abstract class CaptureRequestBase {

    /** The settings of the camera this feature belongs to. */
    protected final CameraSettings cameraSettings;

    protected CaptureRequestBase(CameraSettings cameraSettings) {
        this.cameraSettings = cameraSettings;
    }

    /** Writes this feature's setting into the request being built. */
    public abstract void applyTo(CaptureRequest.Builder requestBuilder);
}
