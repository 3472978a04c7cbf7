// Stand-in for CameraX's androidx.camera.camera2.internal.Camera2CameraInfoImpl and its
// CameraCharacteristicsCompat (CameraX internals under their shipped names are not served in
// any registry).
package androidx.camera.camera2.internal;

import A.D_2;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import app.camera.info.Camera2Info;

/** Camera information of one Camera2 camera. */
public class N_2 implements D_2 {

    private final String cameraId;
    private final Characteristics characteristics;
    private Camera2Info camera2Info;

    public N_2(String cameraId, CameraManager cameraManager) throws CameraAccessException {
        this.cameraId = cameraId;
        this.characteristics = new Characteristics(cameraManager.getCameraCharacteristics(cameraId));
    }

    /** getCameraId. */
    public String e() {
        return cameraId;
    }

    /** getCamera2CameraInfo: the public Camera2 view of this camera, made once. */
    public Camera2Info o() {
        if (camera2Info == null) {
            camera2Info = new Camera2Info(this);
        }
        return camera2Info;
    }

    /** getCameraCharacteristicsCompat. */
    public Characteristics p() {
        return characteristics;
    }

    /** Reads the characteristics of one camera. */
    public static final class Characteristics {

        private final CameraCharacteristics cameraCharacteristics;

        Characteristics(CameraCharacteristics cameraCharacteristics) {
            this.cameraCharacteristics = cameraCharacteristics;
        }

        /** get: the value of a characteristic, or null when the camera doesn't report it. */
        public <T> T a(CameraCharacteristics.Key<T> key) {
            return cameraCharacteristics.get(key);
        }
    }
}
