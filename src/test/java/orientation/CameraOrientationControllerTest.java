/*
 * Checks that CameraOrientationController gets preview and capture rotations from a front camera
 * with a 270-degree sensor. It also checks that a configuration-change broadcast, after the
 * display turns 180 degrees, reports orientations to its constructor's consumer and moves the
 * preview rotation.
 */
package orientation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Looper;
import android.view.Surface;
import camera.CameraSettings;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import platform.Orientations.Orientation;

@RunWith(RobolectricTestRunner.class)
public class CameraOrientationControllerTest {
    @Test
    public void rotationsPerOrientationAndChangeReportedOnBroadcast() {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(c).set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
        shadowOf(c).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Orientation> sent = new ArrayList<>();
        OrientationListener listener =
                new CameraOrientationController(new CameraSettings(c), activity, sent::add).getOrientationListener();
        // The table is indexed by ordinal, so it relies on Orientation declaring its values in the
        // order of the trailing note; PORTRAIT_UP, ordinal 0, expects the sensor's own 270.
        int[] rotations = {270, 90, 0, 180}; // PORTRAIT_UP, PORTRAIT_DOWN, LANDSCAPE_LEFT, LANDSCAPE_RIGHT
        for (Orientation o : Orientation.values()) {
            assertEquals(rotations[o.ordinal()], listener.computePreviewRotation(o));
            assertEquals(rotations[o.ordinal()], listener.computeCaptureRotation(o));
        }
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_180);
        activity.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        // The broadcast is delivered on the main looper, so its receiver runs only once the looper
        // is idled here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(Orientation.PORTRAIT_UP, Orientation.PORTRAIT_DOWN), sent);
        // 90 is PORTRAIT_DOWN's entry in the table, the orientation reported after the turn.
        assertEquals(90, listener.getPreviewRotation());
    }
}
