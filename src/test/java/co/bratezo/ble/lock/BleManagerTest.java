/*
 * Checks BleManager.scan against Robolectric's Bluetooth, location and broadcast shadows. It
 * covers which advertised locks are emitted, and that disposing releases the platform scan and the
 * state receivers. It also covers that Bluetooth or location being off fails the scan with
 * BluetoothException, both at the start and while scanning. Each test begins with both switched on
 * by switchOn. scan() subscribes and then idles the main looper, so work posted there at
 * subscription has run before anything is asserted.
 */
package co.bratezo.ble.lock;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import co.bratezo.ble.error.Exception.BluetoothException;
import io.reactivex.observers.BaseTestConsumer.TestWaitStrategy;
import io.reactivex.observers.TestObserver;
import lockdevice.LockAdvertisement;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BleManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ScanSettings settings = new ScanSettings.Builder().build();
    private final BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
    /**
     * Every advertisement uses the same manufacturer data, so only the name decides which locks
     * are accepted.
     */
    private final byte[] data = LockAdvertisement.manufacturerData(1, 5, 2, true);

    @Before
    public void switchOn() {
        shadowOf(adapter).setEnabled(true);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
    }

    /**
     * Returns the observer rather than asserting, so callers can check values or errors, or
     * dispose it themselves.
     */
    private TestObserver<IglooLock> scan() {
        TestObserver<IglooLock> scan = new BleManager(app).scan(settings).test();
        shadowOf(Looper.getMainLooper()).idle();
        return scan;
    }

    @Test
    public void scanEmitsOnlyLocksWithAcceptedNames() {
        new LockAdvertisement(app, "IG7A0001", "AA:00:00:00:01:01", data).advertise(app);
        new LockAdvertisement(app, "XY7A0002", "AA:00:00:00:01:02", data).advertise(app);
        new LockAdvertisement(app, "IGB7702", "AA:00:00:00:01:03", data).advertise(app);
        TestObserver<IglooLock> scan = scan();
        // Waits up to one second for a third lock that should never come. A wrongly accepted name
        // then shows in the count below instead of being missed by asserting too early.
        scan.awaitCount(3, TestWaitStrategy.SLEEP_10MS, 1000);
        scan.assertValueCount(2).assertNoErrors();
        // Names are compared as a set because this test does not fix the order in which the scan
        // reports locks.
        Set<String> names = new HashSet<>();
        for (IglooLock lock : scan.values()) names.add(lock.getName());
        assertEquals(Set.of("IG7A0001", "IGB7702"), names);
    }

    @Test
    public void disposingStopsThePlatformScanAndClosesTheMonitors() {
        TestObserver<IglooLock> scan = scan();
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().size());
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)));
        scan.dispose();
        // Idling lets teardown posted to the main looper finish before the shadows are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)));
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(LocationManager.MODE_CHANGED_ACTION)));
    }

    @Test
    public void scanFailsWhenBluetoothOrLocationIsOff() {
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        scan().assertError(BluetoothException.class);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        shadowOf(adapter).setEnabled(false);
        scan().assertError(BluetoothException.class);
        // Location switched off while scanning ends the scan too.
        shadowOf(adapter).setEnabled(true);
        TestObserver<IglooLock> scan = scan().assertNoErrors();
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        // The mode-change broadcast is sent explicitly, and the looper idled, so the scan's
        // receiver sees location off.
        app.sendBroadcast(new Intent(LocationManager.MODE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        scan.assertError(BluetoothException.class);
    }
}
