/*
 * Checks when NoiseReductionOption sets the noise reduction mode. applied installs the given list
 * of available modes, or none for null, and returns what was written to a fresh capture request
 * builder.
 */
package app.camera.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraMetadataNative;
import camera.CameraSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class NoiseReductionOptionTest {
    private static Integer applied(int[] modes) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(c).set(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES, modes);
        CaptureRequest.Builder b = new CaptureRequest.Builder(new CameraMetadataNative(), false, -1, "0", null);
        new NoiseReductionOption(new CameraSettings(c)).applyTo(b);
        return b.get(CaptureRequest.NOISE_REDUCTION_MODE);
    }

    @Test
    public void fastModeSetOnlyWhenCameraReportsModes() {
        // With modes reported, FAST is set. With an empty or absent list nothing is written, so
        // the request key reads null.
        assertEquals(Integer.valueOf(CaptureRequest.NOISE_REDUCTION_MODE_FAST), applied(new int[] {0, 1, 2}));
        assertNull(applied(new int[0]));
        assertNull(applied(null));
    }
}
