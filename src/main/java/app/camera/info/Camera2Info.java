package app.camera.info;

import A.D_2;

import android.hardware.camera2.CameraCharacteristics;

import androidx.camera.camera2.internal.N_2;

import com.google.common.base.Preconditions;

import x.o_2;

/**
 * Used to retrieve Camera2-related camera information.
 *
 */
public final class Camera2Info {

    private final N_2 cameraImpl;

    public Camera2Info(N_2 cameraImpl) {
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
    public static Camera2Info from(o_2 cameraInfo) {
        // Assumes cameraInfo is a D_2. Any other type fails with ClassCastException before the
        // check below runs.
        D_2 implementation = ((D_2) cameraInfo).a();
        // Guards the cast on the return line. Only an N_2 implementation is accepted.
        Preconditions.checkArgument(implementation instanceof N_2,
                "CameraInfo doesn't contain Camera2 implementation.");

        // The result comes from the implementation's o(), not from a new instance built here.
        return ((N_2) implementation).o();
    }

    /**
     * Gets a {@link CameraCharacteristics} property value.
     *
     *
     * @param key The characteristics field to read.
     * @return The value of that key.
     */
    public Object getCharacteristic(CameraCharacteristics.Key key) {
        // Reads go through cameraImpl.p(). The type of the returned object depends on key.
        return cameraImpl.p().a(key);
    }

    /**
     * Returns the camera ID used by Camera2 for this device.
     *
     *
     * @return the camera ID.
     */
    public String getCameraId() {
        return cameraImpl.e();
    }
}
