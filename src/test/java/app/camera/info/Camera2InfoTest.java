/*
 * Registers camera "1" with sensor orientation 270 in the shadow CameraManager and wraps it in
 * CameraX's Camera2CameraInfoImpl. It checks that Camera2Info.from exposes the id and reads
 * characteristics through to that camera.
 */
package app.camera.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import androidx.camera.camera2.internal.Camera2CameraInfoImpl;
import androidx.camera.core.impl.CameraInfoInternal;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class Camera2InfoTest {
    @Test
    public void cameraIdAndCharacteristic() throws Exception {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(c).set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
        CameraManager m = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(m).addCamera("1", c);
        Camera2Info info = Camera2Info.from(new Camera2CameraInfoImpl("1", m));
        assertEquals("1", info.getCameraId());
        assertEquals(270, info.getCharacteristic(CameraCharacteristics.SENSOR_ORIENTATION));
        // A CameraInfoInternal not built as Camera2CameraInfoImpl, like this empty anonymous one,
        // makes from throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> Camera2Info.from(new CameraInfoInternal() {}));
    }
}
