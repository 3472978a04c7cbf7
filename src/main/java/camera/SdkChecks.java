/*
 * Static checks that compare Build.VERSION.SDK_INT with fixed levels; the answer cannot change
 * while the process runs.
 */
package camera;

import android.os.Build;

/** Checks for platform features that depend on the running SDK level. */
public final class SdkChecks {

    /** NOISE_REDUCTION_MODE_MINIMAL and _ZERO_SHUTTER_LAG exist from API 23. */
    public static boolean supportsAdditionalNoiseReductionModes() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** EncoderProfiles and CamcorderProfile.getAll exist from API 31. */
    public static boolean supportsEncoderProfiles() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }
}
