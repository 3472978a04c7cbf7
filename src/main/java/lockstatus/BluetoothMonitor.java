/*
 * Reports the Bluetooth adapter's state on demand or as RxJava streams. Each subscription to
 * observeState registers its own broadcast receiver and records its emitter in a shared set.
 * Disposing the subscription, or calling close(), runs that emitter's cancellable, which drops it
 * from the set and unregisters its receiver. The adapter is looked up once at construction and is
 * null on a device without Bluetooth.
 */
package lockstatus;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import co.bratezo.ble.error.Exception.DecodingException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.Closeable;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.jvm.internal.Intrinsics;

/**
 * Watches the state of the Bluetooth adapter through the platform's state broadcasts.
 */
public final class BluetoothMonitor implements Closeable {
    private final Context context;
    private final BluetoothAdapter adapter;
    /**
     * Copy-on-write, so close() can iterate while the cancellables remove entries from the same
     * set.
     */
    private final Set<ObservableEmitter<BluetoothState>> emitters = new CopyOnWriteArraySet<>();

    public BluetoothMonitor(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.adapter = manager != null ? manager.getAdapter() : null;
    }

    public boolean isBluetoothEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Emits the current state first, then every change, until disposed or closed.
     */
    public Observable<BluetoothState> observeState() {
        return Observable.create(emitter -> {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    try {
                        emitter.onNext(BluetoothState.Companion.fromCode(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)));
                    } catch (DecodingException e) {
                        emitter.tryOnError(e);
                    }
                }
            };
            // Registered before the current state is read, so a change made after that read still
            // arrives.
            context.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            emitters.add(emitter);
            emitter.setCancellable(() -> {
                emitters.remove(emitter);
                context.unregisterReceiver(receiver);
            });
            // A device without an adapter reports OFF; a DecodingException thrown here reaches the
            // subscriber as onError through Observable.create.
            emitter.onNext(adapter != null ? BluetoothState.Companion.fromCode(adapter.getState()) : BluetoothState.OFF);
        });
    }

    /**
     * Completes every stream still open and stops listening.
     */
    @Override
    public void close() {
        for (ObservableEmitter<BluetoothState> emitter : emitters) {
            // onComplete disposes the emitter, which runs the cancellable above and so unregisters
            // that receiver.
            emitter.onComplete();
        }
    }
}
