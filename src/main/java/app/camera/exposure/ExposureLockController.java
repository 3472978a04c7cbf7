/*
 * Writes the camera2 auto-exposure lock key into a capture request builder from a stored mode:
 * applyTo sets CONTROL_AE_LOCK to true only while the mode is locked, and setMode changes what
 * later applyTo calls write.
 */
package app.camera.exposure;

import android.hardware.camera2.CaptureRequest;

import camera.CameraSettings;

import capture.CaptureRequestBase;

/**
 * Sets the auto-exposure lock on capture requests according to the current mode.
 * */
public class ExposureLockController extends CaptureRequestBase {

    private ExposureLockMode mode = ExposureLockMode.auto;

    public ExposureLockController(CameraSettings cameraSettings) {
        super(cameraSettings);
    }

    @Override
    public void applyTo(CaptureRequest.Builder captureRequest) {
        // isEnabled always returns true here, so this never exits early.
        if (!isEnabled()) { return; }

        captureRequest.set(
                CaptureRequest.CONTROL_AE_LOCK,
                (mode == ExposureLockMode.locked)
        );
    }

    public boolean isEnabled() { return true; }

    public ExposureLockMode getMode() {
        return mode;
    }
    public void setMode(ExposureLockMode mode) {
        this.mode = mode;
    }
}
