// Stand-in for CameraX's androidx.camera.camera2.internal.Camera2CameraInfoImpl and its
// CameraCharacteristicsCompat (CameraX is not served in any registry).
package androidx.camera.camera2.internal;

import androidx.camera.core.impl.CameraInfoInternal;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import app.camera.info.Camera2Info;

/** Camera information of one Camera2 camera. */
public class Camera2CameraInfoImpl implements CameraInfoInternal {

    private final String cameraId;
    private final CameraCharacteristicsCompat characteristics;
    private Camera2Info camera2Info;

    public Camera2CameraInfoImpl(String cameraId, CameraManager cameraManager) throws CameraAccessException {
        this.cameraId = cameraId;
        this.characteristics = new CameraCharacteristicsCompat(cameraManager.getCameraCharacteristics(cameraId));
    }

    public String getCameraId() {
        return cameraId;
    }

    /** The public Camera2 view of this camera, made once. */
    public Camera2Info getCamera2CameraInfo() {
        if (camera2Info == null) {
            camera2Info = new Camera2Info(this);
        }
        return camera2Info;
    }

    public CameraCharacteristicsCompat getCameraCharacteristicsCompat() {
        return characteristics;
    }

    /** Reads the characteristics of one camera. */
    public static final class CameraCharacteristicsCompat {

        private final CameraCharacteristics cameraCharacteristics;

        CameraCharacteristicsCompat(CameraCharacteristics cameraCharacteristics) {
            this.cameraCharacteristics = cameraCharacteristics;
        }

        /** The value of a characteristic, or null when the camera doesn't report it. */
        public <T> T get(CameraCharacteristics.Key<T> key) {
            // Reads straight through, where CameraX's class caches the values of keys that never
            // change.
            return cameraCharacteristics.get(key);
        }
    }
}
