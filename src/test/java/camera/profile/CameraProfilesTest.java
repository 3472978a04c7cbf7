/*
 * Checks the video and photo sizes CameraProfiles gives camera "1" for every ResolutionPreset when
 * only some camcorder qualities are registered. It runs once at the running SDK level and once at
 * R. ShadowProfiles makes CamcorderProfile.getAll answer from the same camcorder profiles the test
 * registers. Both profile sources therefore agree, and the expected sizes must hold whichever one
 * CameraProfiles reads.
 */
package camera.profile;

import static android.media.CamcorderProfile.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.media.CamcorderProfile;
import android.media.EncoderProfiles;
import android.os.Build;
import android.util.Size;
import camera.CameraSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraProfilesTest.ShadowProfiles.class)
public class CameraProfilesTest {
    /** The device's encoder profiles: one video profile of the camcorder profile's size. */
    @Implements(CamcorderProfile.class)
    public static class ShadowProfiles extends ShadowCamcorderProfile {
        @Implementation
        protected static EncoderProfiles getAll(String cameraId, int quality) {
            // The camera id arrives as a string and is parsed back to the int id that add
            // registers profiles under, so only numeric ids work here.
            CamcorderProfile p = CamcorderProfile.get(Integer.parseInt(cameraId), quality);
            EncoderProfiles.VideoProfile video = ReflectionHelpers.callConstructor(EncoderProfiles.VideoProfile.class,
                    from(int.class, 2), from(int.class, p.videoFrameWidth), from(int.class, p.videoFrameHeight),
                    from(int.class, 30), from(int.class, 1), from(int.class, 0));
            return ReflectionHelpers.callConstructor(EncoderProfiles.class, from(int.class, 0), from(int.class, 2),
                    from(EncoderProfiles.VideoProfile[].class, new EncoderProfiles.VideoProfile[] {video}),
                    from(EncoderProfiles.AudioProfile[].class, new EncoderProfiles.AudioProfile[0]));
        }
    }

    /**
     * Registers a camcorder profile for camera 1 at the given quality; only the quality and the
     * frame size differ between calls.
     */
    private static void add(int quality, int width, int height) {
        ShadowCamcorderProfile.addProfile(1, quality,
                ShadowCamcorderProfile.createProfile(0, quality, 2, 2, 1, 30, width, height, 3, 1, 1, 1));
    }

    @Test
    public void sizesPerPresetFallingBackWhenProfileMissing() {
        add(QUALITY_HIGH, 1920, 1080);
        add(QUALITY_720P, 1280, 720);
        add(QUALITY_480P, 640, 480);
        add(QUALITY_LOW, 176, 144);
        // Expected sizes are indexed by preset ordinal. Only HIGH, 720P, 480P and LOW are
        // registered. Entries 2 to 4 all expect 1280x720, so presets without a profile of their
        // own fall back to it. The last preset's video is 1920x1080 while its photo stays
        // 1280x720.
        String[] video = {"176x144", "640x480", "1280x720", "1280x720", "1280x720", "1920x1080"};
        String[] photo = {"176x144", "640x480", "1280x720", "1280x720", "1280x720", "1280x720"};
        CameraSettings settings = new CameraSettings(ShadowCameraCharacteristics.newCameraCharacteristics());
        // SDK_INT is overwritten with each value in turn and stays at R for the rest of this test;
        // both levels must give identical sizes.
        for (int sdk : new int[] {Build.VERSION.SDK_INT, Build.VERSION_CODES.R}) {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            for (ResolutionPreset preset : ResolutionPreset.values()) {
                CameraProfiles profiles = new CameraProfiles(settings, preset, "1");
                assertEquals(Size.parseSize(video[preset.ordinal()]), profiles.getVideoSize());
                assertEquals(Size.parseSize(photo[preset.ordinal()]), profiles.getPhotoSize());
            }
        }
    }
}
