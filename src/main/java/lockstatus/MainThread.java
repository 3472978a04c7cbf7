/*
 * Singleton holder whose getMainHandler builds a fresh Handler on the main Looper on every call.
 */
package lockstatus;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
    public static final MainThread instance = new MainThread();

    private MainThread() {
    }

    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
