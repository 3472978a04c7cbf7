package app.camera.capture;

import android.hardware.camera2.CaptureRequest;

import java.util.HashMap;

import camera.CameraSettings;
import camera.SdkChecks;
import capture.CaptureRequestBase;

/**
 * {@link NoiseReductionOption} is a {@link CaptureRequestBase} for setting the current noise reduction mode.
 */
public class NoiseReductionOption extends CaptureRequestBase {

    /**
     * The current noise reduction mode that will be used
     */
    private NoiseReductionMode noiseMode = NoiseReductionMode.fast;

    /**
     * Map values are based on [CameraMetadata].NOISE_REDUCTION_MODE_*
     */
    private final HashMap<NoiseReductionMode, Integer> modeValues = new HashMap<>();

    /**
     * @param cameraSettings the {@link CameraSettings} for this camera
     */
    public NoiseReductionOption(CameraSettings cameraSettings) {
        super(cameraSettings);
        modeValues.put(NoiseReductionMode.off, CaptureRequest.NOISE_REDUCTION_MODE_OFF);
        modeValues.put(NoiseReductionMode.fast, CaptureRequest.NOISE_REDUCTION_MODE_FAST);
        modeValues.put(NoiseReductionMode.highQuality, CaptureRequest.NOISE_REDUCTION_MODE_HIGH_QUALITY);
        // minimal and zeroShutterLag get entries only when SdkChecks allows them.
        if (SdkChecks.supportsAdditionalNoiseReductionModes()) {
            modeValues.put(NoiseReductionMode.minimal, CaptureRequest.NOISE_REDUCTION_MODE_MINIMAL);
            modeValues.put(NoiseReductionMode.zeroShutterLag,
                    CaptureRequest.NOISE_REDUCTION_MODE_ZERO_SHUTTER_LAG);
        }
    }

    @Override
    public void applyTo(CaptureRequest.Builder captureRequestBuilder) {
        if (!isSupported()) {
            return;
        }

        captureRequestBuilder.set(CaptureRequest.NOISE_REDUCTION_MODE, modeValues.get(noiseMode));
    }

    /**
     * {@link #isSupported()} returns whether there is support for this capture request
     */
    public boolean isSupported() {
        // Supported means the camera reports at least one mode. A null or empty array makes
        // applyTo leave the request untouched.
        int[] modes = cameraSettings.availableNoiseReductionModes();
        return modes != null && modes.length > 0;
    }
}
