package app.ble;

import app.util.w_2;

/**
 * Disposes the Bluetooth and Location subscriptions when the observer cancels.
 */
final class BleStateSubscriptionCanceller implements O4.c_2 {
    final w_2 bluetoothSubscription;
    final w_2 locationSubscription;

    BleStateSubscriptionCanceller(w_2 bluetoothSubscription, w_2 locationSubscription) {
        this.bluetoothSubscription = bluetoothSubscription;
        this.locationSubscription = locationSubscription;
    }

    @Override
    public final void cancel() {
        // A slot is still null if cancel runs before its subscription was assigned. Each slot is
        // checked on its own, so one gap does not block disposing the other.
        M4.b_2 subscription = (M4.b_2) this.bluetoothSubscription.m;
        if (subscription != null) {
            subscription.dispose();
        }

        subscription = (M4.b_2) this.locationSubscription.m;
        if (subscription != null) {
            subscription.dispose();
        }
    }
}
