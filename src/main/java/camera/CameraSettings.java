/*
 * A read-only view over one camera's CameraCharacteristics. Each getter does a fresh lookup on the
 * object the constructor received.
 */
package camera;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Range;

/**
 * The settings of one camera that the camera features read, taken from its
 * {@link CameraCharacteristics}.
 */
public class CameraSettings {

    private final CameraCharacteristics characteristics;

    public CameraSettings(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    /** The frame-rate ranges the auto-exposure routine supports. */
    public Range<Integer>[] getFpsRanges() {
        // CameraCharacteristics.get returns null for keys the device does not report, so each
        // getter here can return null.
        return characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
    }

    /** Clockwise angle in degrees the sensor image is turned from the device's natural orientation. */
    public Integer getSensorOrientation() {
        return characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
    }

    /** One of CameraMetadata.LENS_FACING_* (0 = front). */
    public Integer getLensFacing() {
        // LENS_FACING_BACK is 1 and LENS_FACING_EXTERNAL is 2.
        return characteristics.get(CameraCharacteristics.LENS_FACING);
    }

    /** The CameraMetadata.NOISE_REDUCTION_MODE_* values the camera reports, or null. */
    public int[] availableNoiseReductionModes() {
        return characteristics.get(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES);
    }
}
