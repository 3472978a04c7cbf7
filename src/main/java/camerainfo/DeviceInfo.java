/*
 * Static pass-throughs to Build.MANUFACTURER and Build.MODEL, whose values are fixed for the
 * process.
 */
package camerainfo;

import android.os.Build;

/** The device's maker and model, as the build reports them. */
public final class DeviceInfo {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
