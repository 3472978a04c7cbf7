package app.ble;

import J4.j_2;
import J4.k_2;

import android.content.Context;

import java.io.Closeable;

import k5.v_2;

import lockstatus.BluetoothMonitor;
import lockstatus.BluetoothState;
import lockstatus.LocationMonitor;

import app.util.l_2;
import app.util.m_2;
import app.util.w_2;

/**
 * Monitor Bluetooth and Location platform status to check if a scan action is possible
 */
public final class BleStateMonitor implements Closeable {
    private final Context context;
    private boolean bluetoothEnabled;
    private boolean locationEnabled;
    private final BluetoothMonitor bluetoothMonitor;
    private final LocationMonitor locationMonitor;

    /**
     * @param context Instance of [Context]
     */
    public BleStateMonitor(Context context) {
        l_2.g(context, "context");
        this.context = context;
        bluetoothMonitor = new BluetoothMonitor(context);
        locationMonitor = new LocationMonitor(context);
        // Seeds both flags once at construction. observe() emits only when a monitor delivers a
        // value, and then overwrites these fields.
        bluetoothEnabled = bluetoothMonitor.isBluetoothEnabled();
        locationEnabled = locationMonitor.isLocationEnabled();
    }

    @Override
    public void close() {
        // Closes only the monitors. Subscriptions made in observe() are disposed by the emitter's
        // cancel hook.
        bluetoothMonitor.close();
        locationMonitor.close();
    }

    /**
     * Monitors both Bluetooth and Location platform status.
     *
     * Emits true to the observer when Bluetooth and Location are both enabled. Emits false when
     * either one of them is disabled.
     */
    public final j_2 observe() {
        // Every subscriber opens its own pair of monitor subscriptions, but all of them write the
        // same two fields.
        return j_2.g(new J4.l_2() {
            @Override
            public final void a(k_2 emitter) {
                l_2.g(emitter, "emitter");
                w_2 bluetoothSubscription = new w_2();
                w_2 locationSubscription = new w_2();
                // Registered before subscribing, so a cancel at any point disposes whichever
                // subscriptions already exist.
                emitter.g(new BleStateSubscriptionCanceller(bluetoothSubscription, locationSubscription));

                final class EmitState extends m_2 implements x5.a_2 {
                    EmitState() {
                        super(0);
                    }

                    @Override
                    public Object b() {
                        emit();
                        return v_2.a;
                    }

                    public final void emit() {
                        k_2 currentEmitter = emitter;
                        l_2.b(currentEmitter, "emitter");
                        if (!currentEmitter.e()) {
                            // Emits true only while both flags are true, and false otherwise.
                            emitter.d(bluetoothEnabled && locationEnabled);
                        }
                    }
                }
                EmitState emitState = new EmitState();
                bluetoothSubscription.m = bluetoothMonitor.observeState().H(new O4.d_2() {
                    @Override
                    public void accept(Object value) {
                        onBluetoothState((BluetoothState) value);
                    }

                    public final void onBluetoothState(BluetoothState it) {
                        // Any state other than ON counts as disabled.
                        bluetoothEnabled = it == BluetoothState.ON;
                        emitState.emit();
                    }
                });
                locationSubscription.m = locationMonitor.observeLocationEnabled().H(new O4.d_2() {
                    @Override
                    public void accept(Object value) {
                        onLocationEnabled((Boolean) value);
                    }

                    public final void onLocationEnabled(Boolean it) {
                        l_2.b(it, "it");
                        // Updates the flag before emitting, so the emitted value always includes
                        // this change.
                        locationEnabled = it;
                        emitState.emit();
                    }
                });
            }
        }).i();
    }

}
