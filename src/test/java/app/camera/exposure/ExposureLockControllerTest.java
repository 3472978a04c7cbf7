/*
 * Checks that ExposureLockController writes CONTROL_AE_LOCK in both modes: true when locked and
 * false when auto.
 */
package app.camera.exposure;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraMetadataNative;
import camera.CameraSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class ExposureLockControllerTest {
    @Test
    public void lockWrittenForBothModes() {
        ExposureLockController lock = new ExposureLockController(
                new CameraSettings(ShadowCameraCharacteristics.newCameraCharacteristics()));
        CaptureRequest.Builder b = new CaptureRequest.Builder(new CameraMetadataNative(), false, -1, "0", null);
        lock.setMode(ExposureLockMode.locked);
        lock.applyTo(b);
        assertTrue(b.get(CaptureRequest.CONTROL_AE_LOCK));
        // Reusing the same builder shows that auto writes an explicit false over the earlier true,
        // rather than leaving it in place.
        lock.setMode(ExposureLockMode.auto);
        lock.applyTo(b);
        assertFalse(b.get(CaptureRequest.CONTROL_AE_LOCK));
    }
}
