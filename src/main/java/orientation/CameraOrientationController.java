/*
 * Tracks device orientation for a camera. On construction it starts an OrientationListener that
 * uses the sensor orientation as its offset and is flipped for front-facing lenses. Its own
 * orientation field is set and cleared only through its setters and is separate from the
 * listener's.
 */
package orientation;

import android.app.Activity;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;

import platform.Orientations;

import camera.CameraSettings;
import camera.OrientationSink;

import capture.CaptureRequestBase;

public class CameraOrientationController extends CaptureRequestBase {
    private final OrientationListener orientationListener;
    private Integer offset = 0;
    private Orientations.Orientation orientation;

    public CameraOrientationController(CameraSettings cameraSettings, Activity activity, OrientationSink orientationSink) {
        super(cameraSettings);
        // The offset must be set before the listener is built, because the listener copies it into
        // a final field; calling setOffset later has no effect on it.
        setOffset(cameraSettings.getSensorOrientation());

        orientationListener = OrientationListener.create(
                activity,
                orientationSink,
                cameraSettings.getLensFacing() == CameraMetadata.LENS_FACING_FRONT,
                offset);
        orientationListener.start();
    }

    public OrientationListener getOrientationListener() {
        return orientationListener;
    }

    @Override
    public void applyTo(CaptureRequest.Builder builder) {
    }

    public Orientations.Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(Orientations.Orientation orientation) {
        this.orientation = orientation;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public void clearOrientation() {
        orientation = null;
    }
}
