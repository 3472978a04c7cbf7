/*
 * Watches configuration-change broadcasts on an activity to follow device orientation. It forwards
 * each change to a sink and turns the current orientation into preview and capture rotation
 * angles. start registers the receiver and runs one check at once; stop unregisters it. The last
 * detected orientation is cached, and the rotation getters use it, falling back to a fresh
 * detection before the first check.
 */
package orientation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import platform.Orientations;

import camera.OrientationSink;

public class OrientationListener {
    private BroadcastReceiver receiver;
    private Orientations.Orientation orientation;
    private final int sensorOffset;
    private final Activity activity;
    private final OrientationSink sink;
    /**
     * True mirrors the rotation math; the controller sets it for front-facing lenses.
     */
    private final boolean reversed;
    private static final IntentFilter configFilter =
            new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED);

    private OrientationListener(Activity activity, OrientationSink sink, boolean reversed,
                                int sensorOffset) {
        this.activity = activity;
        this.sink = sink;
        this.reversed = reversed;
        this.sensorOffset = sensorOffset;
    }

    public static OrientationListener create(Activity activity, OrientationSink sink,
                                             boolean reversed, int sensorOffset) {
        return new OrientationListener(activity, sink, reversed, sensorOffset);
    }

    static void notifyIfChanged(Orientations.Orientation currentOrientation,
                                Orientations.Orientation lastOrientation, OrientationSink sink) {
        // The last orientation is null before the first check, and equals with null is false, so
        // the first check always notifies.
        if (!currentOrientation.equals(lastOrientation)) {
            sink.sendOrientationChanged(currentOrientation);
        }
    }

    Display getDisplay() {
        return ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public Orientations.Orientation getOrientation() {
        return orientation;
    }

    public int getPreviewRotation() {
        return computePreviewRotation(orientation);
    }

    // Falls back to the detected orientation when none is given.
    public int computePreviewRotation(Orientations.Orientation orientation) {
        if (orientation == null) orientation = detectOrientation();
        int rotatedAngle = 0;
        switch (orientation) {
            case PORTRAIT_UP:
                rotatedAngle = 90;
                break;
            case LANDSCAPE_LEFT:
                rotatedAngle = reversed ? 180 : 0;
                break;
            case PORTRAIT_DOWN:
                rotatedAngle = 270;
                break;
            case LANDSCAPE_RIGHT:
                rotatedAngle = reversed ? 0 : 180;
                break;
        }

        // Adding 270 and taking the remainder keeps the result in 0..359 for a non-negative
        // offset. Example: PORTRAIT_UP with offset 90 gives (90+90+270)%360 = 90; reversed
        // LANDSCAPE_LEFT with offset 270 gives (180+270+270)%360 = 0.
        return (rotatedAngle + sensorOffset + 270) % 360;
    }

    /**
     * Detects the device's current orientation from {@link Display#getRotation()} and
     * {@link Configuration#orientation}.
     */
    Orientations.Orientation detectOrientation() {
        Display display = getDisplay();
        int rotation = display.getRotation();
        int configOrientation = activity.getResources().getConfiguration().orientation;

        // Rotations 0 and 90 pick the UP or LEFT variant, and 180 and 270 pick the DOWN or RIGHT
        // one. Square or undefined configurations fall back to PORTRAIT_UP.
        switch (configOrientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
                    return Orientations.Orientation.PORTRAIT_UP;
                }
                return Orientations.Orientation.PORTRAIT_DOWN;
            case Configuration.ORIENTATION_LANDSCAPE:
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
                    return Orientations.Orientation.LANDSCAPE_LEFT;
                }
                return Orientations.Orientation.LANDSCAPE_RIGHT;
            case Configuration.ORIENTATION_SQUARE:
            case Configuration.ORIENTATION_UNDEFINED:
            default:
                return Orientations.Orientation.PORTRAIT_UP;
        }
    }

    public int getCaptureRotation() {
        return computeCaptureRotation(orientation);
    }

    // Falls back to the detected orientation when none is given.
    public int computeCaptureRotation(Orientations.Orientation orientation) {
        if (orientation == null) orientation = detectOrientation();
        int rotatedAngle = 0;
        switch (orientation) {
            case PORTRAIT_UP:
                rotatedAngle = 0;
                break;
            case LANDSCAPE_LEFT:
                rotatedAngle = 270;
                break;
            case PORTRAIT_DOWN:
                rotatedAngle = 180;
                break;
            case LANDSCAPE_RIGHT:
                rotatedAngle = 90;
                break;
        }

        // Negating before adding 360 keeps the sum non-negative for a non-negative offset.
        // Example: reversed LANDSCAPE_LEFT with offset 270 gives (-270+270+360)%360 = 0;
        // unreversed with offset 90 gives (270+90+360)%360 = 0.
        if (reversed) rotatedAngle *= -1;

        return (rotatedAngle + sensorOffset + 360) % 360;
    }

    void onOrientationChanged() {
        Orientations.Orientation currentOrientation = detectOrientation();
        // Notify before storing, because the comparison needs the previous value.
        notifyIfChanged(currentOrientation, orientation, sink);
        orientation = currentOrientation;
    }

    public void start() {
        // A second start while registered does nothing, so the receiver is never registered twice.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onOrientationChanged();
            }
        };
        // After registering, onReceive is called directly with a null intent, which
        // onOrientationChanged ignores. This fills the cached orientation and notifies the sink
        // once.
        activity.registerReceiver(receiver, configFilter);
        // initial check
        receiver.onReceive(activity, null);
    }

    public void stop() {
        if (receiver == null) {
            return;
        }
        // Clearing receiver lets start register again. The cached orientation is kept, so a
        // restart notifies only if the orientation has changed.
        activity.unregisterReceiver(receiver);
        receiver = null;
    }
}
