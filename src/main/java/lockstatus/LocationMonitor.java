/*
 * Reports whether location is enabled, either once on demand or as an RxJava stream per
 * subscriber. Each subscription registers its own receiver for two broadcasts and records its
 * emitter in a shared copy-on-write set. Disposal or close() runs the cancellable that removes the
 * emitter and unregisters the receiver.
 */
package lockstatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.Closeable;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.jvm.internal.Intrinsics;

/**
 * Watches whether Location Services are on, through the platform's location mode broadcasts.
 */
public final class LocationMonitor implements Closeable {
    private final Context context;
    private final LocationManager locationManager;
    private final Set<ObservableEmitter<Boolean>> emitters = new CopyOnWriteArraySet<>();

    public LocationMonitor(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean isLocationEnabled() {
        // API 28 added a single location switch; on older levels location counts as on when either
        // the GPS or the network provider is enabled.
        if (Build.VERSION.SDK_INT >= 28) {
            return locationManager.isLocationEnabled();
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Emits the current value first, then the value after every change, until disposed or closed.
     */
    public Observable<Boolean> observeLocationEnabled() {
        return Observable.create(emitter -> {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // The state is read again on every broadcast, so one switch that fires both
                    // actions can emit the same value twice.
                    emitter.onNext(isLocationEnabled());
                }
            };
            IntentFilter filter = new IntentFilter(LocationManager.MODE_CHANGED_ACTION);
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            // The receiver is in place before the first value is read, so a change right after
            // that read still arrives.
            context.registerReceiver(receiver, filter);
            emitters.add(emitter);
            emitter.setCancellable(() -> {
                emitters.remove(emitter);
                context.unregisterReceiver(receiver);
            });
            emitter.onNext(isLocationEnabled());
        });
    }

    /**
     * Completes every stream still open and stops listening.
     */
    @Override
    public void close() {
        for (ObservableEmitter<Boolean> emitter : emitters) {
            // Completing disposes the emitter, whose cancellable then unregisters the receiver.
            emitter.onComplete();
        }
    }
}
