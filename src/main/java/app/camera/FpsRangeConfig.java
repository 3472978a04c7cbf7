/*
 * Chooses the auto-exposure target frame-rate range that applyTo writes into each capture request.
 * The constructor settles the range once: a fixed 30–30 range when isPixel4aDevice matches,
 * otherwise a range picked from the settings' list by its upper bound; setFpsRange may replace it
 * later.
 */
package app.camera;

import android.hardware.camera2.CaptureRequest;
import android.util.Range;

import camera.CameraSettings;
import camerainfo.DeviceInfo;
import capture.CaptureRequestBase;

public class FpsRangeConfig extends CaptureRequestBase {

    // Fixed 30 fps for Pixel 4a.
    private static final Range<Integer> DEFAULT_FPS_RANGE = new Range<>(30, 30);

    private Range<Integer> fpsRange;

    public FpsRangeConfig(final CameraSettings cameraSettings) {
        super(cameraSettings);
        if (isPixel4aDevice()) {
            fpsRange = DEFAULT_FPS_RANGE;
        } else {
            final Range<Integer>[] fpsRanges = cameraSettings.getFpsRanges();
            if (fpsRanges != null) {
                // Keeps the first range with the largest upper bound of at least 10, and a tie
                // doesn't replace it. Example: [15,15], [7,30], [30,30] gives [7,30]. With a null
                // list or no qualifying range, fpsRange stays null.
                for (Range<Integer> range : fpsRanges) {
                    final int max = range.getUpper();
                    if (max >= 10) {
                        if (fpsRange == null || max > fpsRange.getUpper()) {
                            fpsRange = range;
                        }
                    }
                }
            }
        }
    }

    private boolean isPixel4aDevice() {
        final String manufacturer = DeviceInfo.getManufacturer();
        final String model = DeviceInfo.getModel();
        // Both strings must match exactly, case included.
        return manufacturer != null && manufacturer.equals("google")
                && model != null && model.equals("Pixel 4a");
    }

    @Override
    public void applyTo(final CaptureRequest.Builder captureRequestBuilder) {
        if (!isFpsRangeEnabled()) {
            return;
        }

        captureRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
    }

    public boolean isFpsRangeEnabled() {
        return true;
    }

    @SuppressWarnings({"unused"})
    public void setFpsRange(final Range<Integer> fpsRange) {
        this.fpsRange = fpsRange;
    }

}
