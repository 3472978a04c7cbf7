package camera.profile;

/** Resolution presets, ordered from lowest to highest. */
public enum ResolutionPreset {
    /** Prefers the QVGA (320x240) camcorder profile. */
    low,

    /** Prefers the 480p camcorder profile. */
    medium,

    /** Prefers the 720p camcorder profile. */
    high,

    /** Prefers the 1080p camcorder profile. */
    veryHigh,

    /** Prefers the 2160p camcorder profile. */
    ultraHigh,

    /** Prefers the highest camcorder profile available. */
    max,
}
