/*
 * Robolectric tests for IglooLockScanner, with the platform BluetoothLeScanner wrapped through
 * LeScannerCompat. The first test advertises a fake lock, starts a scan and checks that the lock
 * reaches the listener. It then checks that stopScan removes the platform callback again. The
 * second test builds scan results that each lack one piece and reads back the BluetoothException
 * message that createLock throws. The imported Exception is the library's own, so
 * java.lang.Exception must be spelled out in throws clauses.
 */
package app.ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import co.bratezo.ble.error.Exception;
import co.bratezo.ble.lock.IglooLock;
import compat.LeScannerCompat;
import lockdevice.LockAdvertisement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IglooLockScannerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ScanSettings settings = new ScanSettings.Builder().build();

    /**
     * Android hands out no LE scanner while the adapter is off, so the shadow adapter is enabled
     * before the scanner is fetched, on every call.
     */
    private BluetoothLeScanner platformScanner() {
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter.getBluetoothLeScanner();
    }

    @Test
    public void startScanReportsLocksUntilStopScan() throws java.lang.Exception {
        BluetoothLeScanner platform = platformScanner();
        new LockAdvertisement(app, "IG4E1234", "AA:00:00:00:00:01", LockAdvertisement.manufacturerData(1, 5, 2, true)).advertise(app);
        IglooLockScanner scanner = new IglooLockScanner(LeScannerCompat.INSTANCE.create(platform));
        LinkedBlockingQueue<IglooLock> found = new LinkedBlockingQueue<>();
        LockScanListener listener = new LockScanListener() {
            @Override public void onLockFound(IglooLock lock) { found.add(lock); }
            @Override public void onError(Exception e) { }
        };
        // The listener fills a blocking queue, so the test can wait for the first lock found
        // instead of sleeping.
        scanner.startScan(settings, listener, new Handler(Looper.getMainLooper()));
        // Idling the main looper runs whatever the scanner posted to the handler before the
        // platform callback count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(platform).getScanCallbacks().size());
        // If no lock arrives within five seconds, poll returns null and getName then fails the
        // test.
        assertEquals("IG4E1234", found.poll(5, TimeUnit.SECONDS).getName());
        // Stopping with the same listener must unregister the single platform callback registered
        // above, leaving the shadow's callback list empty.
        scanner.stopScan(listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(platform).getScanCallbacks().isEmpty());
    }

    /**
     * Returns createLock's BluetoothException message, or "no error" if the result is accepted. A
     * null address keeps the advertised realAddress. Any other address is written into the
     * device's mAddress field by reflection after the scan result is built.
     */
    private String createLockError(String name, String address, byte[] data, String realAddress) throws java.lang.Exception {
        IglooLockScanner scanner = new IglooLockScanner(LeScannerCompat.INSTANCE.create(platformScanner()));
        ScanResult result = new LockAdvertisement(app, name, realAddress, data).scanResult;
        if (address != null) ReflectionHelpers.setField(result.getDevice(), "mAddress", address);
        try {
            scanner.createLock(result, settings, new Handler(Looper.getMainLooper()));
            return "no error";
        } catch (Exception.BluetoothException e) {
            return e.getMessage();
        }
    }

    @Test
    public void createLockRejectsIncompleteScanResults() throws java.lang.Exception {
        byte[] data = LockAdvertisement.manufacturerData(1, 5, 2, true);
        String address = "AA:00:00:00:00:02";
        // Each call breaks exactly one part of an otherwise valid result: null manufacturer data,
        // an empty name, a name not starting with "IG", or a blank address.
        assertEquals("Invalid scan result: Missing manufacturer data.", createLockError("IG1", null, null, address));
        assertEquals("Invalid scan result: Empty device name.", createLockError("", null, data, address));
        assertEquals("Invalid scan result: Invalid device name.", createLockError("XY1", null, data, address));
        assertEquals("Invalid scan result: Empty macAddress.", createLockError("IG1", " ", data, address));
    }
}
