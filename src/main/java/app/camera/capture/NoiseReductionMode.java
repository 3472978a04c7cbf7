/*
 * Lower-case constants naming the noise-reduction choices a capture option can take.
 */
package app.camera.capture;

/** Noise reduction modes a {@link NoiseReductionOption} can set. */
public enum NoiseReductionMode {
    off,
    fast,
    highQuality,
    minimal,
    zeroShutterLag,
}
