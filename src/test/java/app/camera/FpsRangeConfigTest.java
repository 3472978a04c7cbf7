/*
 * Checks which AE target FPS range FpsRangeConfig writes into a capture request. applied builds
 * characteristics that offer four ranges, wraps them in CameraSettings and returns the range set
 * on a fresh builder.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraMetadataNative;
import android.util.Range;
import camera.CameraSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class FpsRangeConfigTest {
    private static Range<Integer> applied() {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(c).set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[] {
                new Range<>(7, 15), new Range<>(15, 30), new Range<>(30, 30), new Range<>(5, 8)});
        CaptureRequest.Builder b = new CaptureRequest.Builder(new CameraMetadataNative(), false, -1, "0", null);
        new FpsRangeConfig(new CameraSettings(c)).applyTo(b);
        return b.get(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE);
    }

    @Test
    public void firstHighestRangeOrFixedRangeOnPixel4a() {
        // 15-30 and 30-30 share the highest upper bound of 30; the first one listed wins, and 7-15
        // and 5-8 are never chosen.
        assertEquals(new Range<>(15, 30), applied());
        // With the build reported as this model, the fixed 30-30 range is chosen instead, from the
        // same list of ranges.
        ShadowBuild.setManufacturer("google");
        ShadowBuild.setModel("Pixel 4a");
        assertEquals(new Range<>(30, 30), applied());
    }
}
