/*
 * Stops both inner monitor subscriptions of one observe() observer when that observer is disposed.
 * It holds the shared Ref holders rather than Disposables, so subscriptions stored in them after
 * construction are still disposed.
 */
package app.ble;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

import kotlin.jvm.internal.Ref;

/**
 * Disposes the Bluetooth and Location subscriptions when the observer cancels.
 */
final class BleStateSubscriptionCanceller implements Cancellable {
    final Ref.ObjectRef bluetoothSubscription;
    final Ref.ObjectRef locationSubscription;

    BleStateSubscriptionCanceller(Ref.ObjectRef bluetoothSubscription, Ref.ObjectRef locationSubscription) {
        this.bluetoothSubscription = bluetoothSubscription;
        this.locationSubscription = locationSubscription;
    }

    @Override
    public final void cancel() {
        Disposable subscription = (Disposable) this.bluetoothSubscription.element;
        // Null when cancellation comes before observe() has assigned this subscription; then there
        // is nothing to dispose.
        if (subscription != null) {
            subscription.dispose();
        }

        subscription = (Disposable) this.locationSubscription.element;
        if (subscription != null) {
            subscription.dispose();
        }
    }
}
