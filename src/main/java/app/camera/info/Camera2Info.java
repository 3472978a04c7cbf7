package app.camera.info;

import android.hardware.camera2.CameraCharacteristics;

import androidx.camera.camera2.internal.Camera2CameraInfoImpl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.impl.CameraInfoInternal;

import com.google.common.base.Preconditions;

/**
 * Used to retrieve Camera2-related camera information.
 *
 */
public final class Camera2Info {

    private final Camera2CameraInfoImpl cameraImpl;

    public Camera2Info(Camera2CameraInfoImpl cameraImpl) {
        this.cameraImpl = cameraImpl;
    }

    /**
     * Gets the {@link Camera2Info} from a CameraInfo.
     *
     * <p>This method can be used to convert the CameraInfo to a {@link Camera2Info} to query
     * for available Camera2-related information.
     *
     * <p>The method will fail if the underlying camera implementation is not Camera2.
     *
     *
     * @param cameraInfo the CameraInfo used to retrieve the {@link Camera2Info}
     * @return Camera2-related information.
     */
    public static Camera2Info from(CameraInfo cameraInfo) {
        // Assumes cameraInfo is a CameraInfoInternal. Any other type fails with ClassCastException
        // before the check below runs.
        CameraInfoInternal implementation = ((CameraInfoInternal) cameraInfo).getImplementation();
        // Guards the cast on the return line. Only a Camera2CameraInfoImpl is accepted.
        Preconditions.checkArgument(implementation instanceof Camera2CameraInfoImpl,
                "CameraInfo doesn't contain Camera2 implementation.");

        // The result comes from the implementation's getCamera2CameraInfo(), not from a new
        // instance built here.
        return ((Camera2CameraInfoImpl) implementation).getCamera2CameraInfo();
    }

    /**
     * Gets a {@link CameraCharacteristics} property value.
     *
     *
     * @param key The characteristics field to read.
     * @return The value of that key.
     */
    public Object getCharacteristic(CameraCharacteristics.Key key) {
        // Reads go through cameraImpl.getCameraCharacteristicsCompat(). The type of the returned
        // object depends on key.
        return cameraImpl.getCameraCharacteristicsCompat().get(key);
    }

    /**
     * Returns the camera ID used by Camera2 for this device.
     *
     *
     * @return the camera ID.
     */
    public String getCameraId() {
        return cameraImpl.getCameraId();
    }
}
