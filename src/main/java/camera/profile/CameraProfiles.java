/*
 * Chooses a recording profile and the video and photo sizes for one camera from a resolution
 * preset. The constructor parses the camera name as a decimal id. An unparsable name leaves the id
 * at -1 and sets no profile or sizes, so every getter returns null. With a valid id, configure
 * picks EncoderProfiles when the SDK supports them and a CamcorderProfile otherwise. Either way it
 * steps down through the qualities from the preset until the device has one. configure leaves at
 * most one of the two profile fields non-null.
 */
package camera.profile;

import android.hardware.camera2.CaptureRequest;
import android.media.CamcorderProfile;
import android.media.EncoderProfiles;
import android.util.Size;

import camera.CameraSettings;

import capture.CaptureRequestBase;

import camera.SdkChecks;

public class CameraProfiles extends CaptureRequestBase {

    private int cameraId;
    private ResolutionPreset preset;
    private EncoderProfiles encoderProfiles;
    private CamcorderProfile camcorderProfile;

    private Size videoSize;
    private Size photoSize;

    public CameraProfiles(CameraSettings cameraSettings, ResolutionPreset preset, String cameraName) {
        super(cameraSettings);
        this.preset = preset;
        int parsedCameraId = -1; // -1 is an invalid value
        try {
            // A name such as "0" gives id 0. A non-numeric name throws NumberFormatException,
            // which is swallowed so the id stays -1. A name such as "-2" parses but still fails
            // hasValidId.
            parsedCameraId = Integer.parseInt(cameraName, 10);
        } catch (NumberFormatException e) {
        }
        this.cameraId = parsedCameraId;
        // Skipping configure here matters because both profile lookups throw AssertionError on
        // negative ids.
        if (this.hasValidId()) {
            configure(preset, parsedCameraId);
        }
    }

    public boolean hasValidId() {
        return this.cameraId >= 0;
    }

    /**
     * Returns the video frame size of the profile chosen for a capped preset. configure stores
     * this as the photo size.
     */
    static Size resolveSize(int cameraId, ResolutionPreset highestPreset) {
        // Presets above high are capped by ordinal. For example, ultraHigh (ordinal 4) is greater
        // than high (2), so the lookup starts at QUALITY_720P and steps down from there.
        if (highestPreset.ordinal() > ResolutionPreset.high.ordinal()) {
            highestPreset = ResolutionPreset.high;
        }
        // When encoder profiles are supported, the first EncoderProfiles video profile is used. A null entry falls
        // back to the CamcorderProfile path.
        if (SdkChecks.supportsEncoderProfiles()) {
            EncoderProfiles.VideoProfile vp = getBestEncoderProfiles(cameraId, highestPreset).getVideoProfiles().get(0);
            if (vp != null) {
                return new Size(vp.getWidth(), vp.getHeight());
            }
        }
        CamcorderProfile profile = getBestCamcorderProfile(cameraId, highestPreset);
        return new Size(profile.videoFrameWidth, profile.videoFrameHeight);
    }

    /**
     * The video size uses the uncapped preset and the photo size uses the capped one. For example,
     * ultraHigh on a device with a 2160P profile gives a 2160P video size but a photo size looked
     * up from 720P down.
     */
    private void configure(ResolutionPreset highestPreset, int cameraId) {
        if (!this.hasValidId()) return;
        if (SdkChecks.supportsEncoderProfiles()) {
            // Cleared first so a camcorder profile never sits beside the encoder profiles.
            this.camcorderProfile = null;
            this.encoderProfiles = getBestEncoderProfiles(cameraId, highestPreset);
            EncoderProfiles.VideoProfile vp = encoderProfiles.getVideoProfiles().get(0);
            // A null first video profile falls through to the CamcorderProfile path below, which
            // also clears encoderProfiles.
            if (vp != null) {
                this.videoSize = new Size(vp.getWidth(), vp.getHeight());
                this.photoSize = resolveSize(cameraId, highestPreset);
                return;
            }
        }
        this.encoderProfiles = null;
        this.camcorderProfile = getBestCamcorderProfile(cameraId, highestPreset);
        this.videoSize = new Size(this.camcorderProfile.videoFrameWidth, this.camcorderProfile.videoFrameHeight);
        this.photoSize = resolveSize(cameraId, highestPreset);
    }

    /**
     * Each case falls through to the next lower quality when the device lacks a profile. The
     * result is the highest available quality at or below the preset. For example, veryHigh on a
     * device whose best profile is 720P checks 1080P, then returns the 720P profile.
     */
    public static CamcorderProfile getBestCamcorderProfile(int cameraId, ResolutionPreset preset) {
        if (cameraId < 0) {
            throw new AssertionError(
                    "getBestAvailableCamcorderProfileForResolutionPreset can only be used with valid (>=0) camera identifiers.");
        }
        switch (preset) {
            case max:
                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_HIGH)) {
                    return CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH);
                }
            case ultraHigh:
                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_2160P)) {
                    return CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_2160P);
                }
            case veryHigh:
                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_1080P)) {
                    return CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_1080P);
                }
            case high:
                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)) {
                    return CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_720P);
                }
            case medium:
                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
                    return CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P);
                }
            case low:
                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_QVGA)) {
                    return CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_QVGA);
                }
            // Every preset has its own case, so default is reached only by falling through from
            // low. QUALITY_LOW is the last resort, and if it is missing an
            // IllegalArgumentException is thrown.
            default:
                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_LOW)) {
                    return CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW);
                } else {
                    throw new IllegalArgumentException(
                            "No capture session available for current capture session.");
                }
        }
    }

    /**
     * Uses the same fall-through ladder as getBestCamcorderProfile. It checks availability with
     * the int id but fetches with the id's decimal string.
     */
    public static EncoderProfiles getBestEncoderProfiles(int cameraId, ResolutionPreset preset) {
        if (cameraId < 0) {
            throw new AssertionError(
                    "getBestAvailableCamcorderProfileForResolutionPreset can only be used with valid (>=0) camera identifiers.");
        }
        // CamcorderProfile.getAll takes the camera id as a String, so id 0 becomes "0".
        String cameraName = Integer.toString(cameraId);
        switch (preset) {
            case max:
                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_HIGH)) {
                    return CamcorderProfile.getAll(cameraName, CamcorderProfile.QUALITY_HIGH);
                }
            case ultraHigh:
                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_2160P)) {
                    return CamcorderProfile.getAll(cameraName, CamcorderProfile.QUALITY_2160P);
                }
            case veryHigh:
                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_1080P)) {
                    return CamcorderProfile.getAll(cameraName, CamcorderProfile.QUALITY_1080P);
                }
            case high:
                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)) {
                    return CamcorderProfile.getAll(cameraName, CamcorderProfile.QUALITY_720P);
                }
            case medium:
                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
                    return CamcorderProfile.getAll(cameraName, CamcorderProfile.QUALITY_480P);
                }
            case low:
                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_QVGA)) {
                    return CamcorderProfile.getAll(cameraName, CamcorderProfile.QUALITY_QVGA);
                }
            default:
                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_LOW)) {
                    return CamcorderProfile.getAll(cameraName, CamcorderProfile.QUALITY_LOW);
                } else {
                    throw new IllegalArgumentException(
                            "No capture session available for current capture session.");
                }
        }
    }

    /**
     * Null until configure runs, and therefore null for an invalid id.
     */
    public Size getVideoSize() {
        return videoSize;
    }

    public Size getPhotoSize() {
        return photoSize;
    }

    public EncoderProfiles getEncoderProfiles() {
        return encoderProfiles;
    }

    public CamcorderProfile getCamcorderProfile() {
        return camcorderProfile;
    }

    /**
     * Sets no request keys. The class only exposes the chosen profile and sizes.
     */
    @Override
    public void applyTo(CaptureRequest.Builder requestBuilder) {
    }

}
