/*
 * Tracks whether Bluetooth and location are both on, and publishes that as one Boolean stream. The
 * constructor seeds two flags from the monitors' current readings. Each call to observe()
 * subscribes to both monitors for that observer; every update overwrites its flag and re-emits the
 * AND of both flags. distinctUntilChanged drops repeated values, so an observer sees its first
 * value and then only changes. Disposing tears down both inner subscriptions through
 * BleStateSubscriptionCanceller, while close() shuts down the monitors themselves.
 */
package app.ble;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import android.content.Context;

import java.io.Closeable;

import kotlin.Unit;

import lockstatus.BluetoothMonitor;
import lockstatus.BluetoothState;
import lockstatus.LocationMonitor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Monitor Bluetooth and Location platform status to check if a scan action is possible
 */
public final class BleStateMonitor implements Closeable {
    private final Context context;
    /**
     * Shared by every subscription made through observe(), because the consumers write these
     * instance fields rather than per-observer copies.
     */
    private boolean bluetoothEnabled;
    private boolean locationEnabled;
    private final BluetoothMonitor bluetoothMonitor;
    private final LocationMonitor locationMonitor;

    /**
     * @param context Instance of [Context]
     */
    public BleStateMonitor(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        bluetoothMonitor = new BluetoothMonitor(context);
        locationMonitor = new LocationMonitor(context);
        // Seeded here so the first update from one monitor is combined with the other's real
        // reading instead of the field's default false.
        bluetoothEnabled = bluetoothMonitor.isBluetoothEnabled();
        locationEnabled = locationMonitor.isLocationEnabled();
    }

    @Override
    public void close() {
        bluetoothMonitor.close();
        locationMonitor.close();
    }

    /**
     * Monitors both Bluetooth and Location platform status.
     *
     * Emits true to the observer when Bluetooth and Location are both enabled. Emits false when
     * either one of them is disabled.
     */
    public final Observable<Boolean> observe() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public final void subscribe(ObservableEmitter<Boolean> emitter) {
                Intrinsics.checkParameterIsNotNull(emitter, "emitter");
                Ref.ObjectRef bluetoothSubscription = new Ref.ObjectRef();
                Ref.ObjectRef locationSubscription = new Ref.ObjectRef();
                // Registered before the inner subscriptions exist. The canceller reads each holder
                // only when it runs, so it picks up the subscriptions assigned below and skips any
                // still null.
                emitter.setCancellable(new BleStateSubscriptionCanceller(bluetoothSubscription, locationSubscription));

                // Wraps the emit step as a no-argument Kotlin function; both consumers below call
                // emit() directly after updating their flag.
                final class EmitState extends Lambda implements Function0 {
                    EmitState() {
                        super(0);
                    }

                    @Override
                    public Object invoke() {
                        emit();
                        return Unit.INSTANCE;
                    }

                    public final void emit() {
                        ObservableEmitter<Boolean> currentEmitter = emitter;
                        Intrinsics.checkExpressionValueIsNotNull(currentEmitter, "emitter");
                        // Skips onNext once this observer has disposed.
                        if (!currentEmitter.isDisposed()) {
                            // Example: Bluetooth ON with location false emits false; a later
                            // location true update then emits true.
                            emitter.onNext(bluetoothEnabled && locationEnabled);
                        }
                    }
                }
                EmitState emitState = new EmitState();
                bluetoothSubscription.element = bluetoothMonitor.observeState().subscribe(new Consumer() {
                    @Override
                    public void accept(Object value) {
                        onBluetoothState((BluetoothState) value);
                    }

                    public final void onBluetoothState(BluetoothState it) {
                        // Any BluetoothState other than ON counts as disabled.
                        bluetoothEnabled = it == BluetoothState.ON;
                        emitState.emit();
                    }
                });
                locationSubscription.element = locationMonitor.observeLocationEnabled().subscribe(new Consumer() {
                    @Override
                    public void accept(Object value) {
                        onLocationEnabled((Boolean) value);
                    }

                    public final void onLocationEnabled(Boolean it) {
                        // Throws on a null location value before it is unboxed into the flag.
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        locationEnabled = it;
                        emitState.emit();
                    }
                });
            }
        }).distinctUntilChanged();
    }

}
