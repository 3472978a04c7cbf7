/*
 * Turns Bluetooth LE advertisements into lock objects and manages one scan per listener. startScan
 * records a ScanSession keyed by the listener and posts StartScanTask, which starts the platform
 * scan with the service and manufacturer filter. LockScanCallback then hands each result to the
 * session's thread pool, where createLock validates the advertisement, runs it through
 * AdvertisingPipeline and registers the lock. stopScan removes the session, posts StopScanTask to
 * the main looper to stop the platform scan, and shuts the pool down. The sessions map is read and
 * written only inside synchronized blocks on itself.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import co.bratezo.ble.error.Exception.BluetoothException;
import co.bratezo.ble.error.Exception.DecodingException;
import co.bratezo.ble.lock.IglooLock;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lock.ble.model.BleUuids;

import workarounds.AdvertisingPipeline;

import compat.BleScanner;

import lockstatus.AdvertisingDetails;
import lockstatus.MainThread;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.codec.ByteCodecKt;

public final class IglooLockScanner {
    private final BleScanner bleScanner;
    private final ScanFilter scanFilter;
    private final AdvertisingPipeline advertisingPipeline;

    /**
     * Keyed by the listener object, so each listener has at most one active session; lookup uses
     * the listener's equals and hashCode.
     */
    private final HashMap<LockScanListener, ScanSession> sessions = new HashMap<>();

    public IglooLockScanner(BleScanner bleScanner) throws DecodingException {
        // createScanFilter declares DecodingException, which this constructor passes on to its
        // caller.
        this(bleScanner, createScanFilter(), new AdvertisingPipeline());
    }

    public IglooLockScanner(BleScanner bleScanner, ScanFilter scanFilter, AdvertisingPipeline advertisingPipeline) {
        Intrinsics.checkParameterIsNotNull(bleScanner, "bleScanner");
        Intrinsics.checkParameterIsNotNull(scanFilter, "scanFilter");
        Intrinsics.checkParameterIsNotNull(advertisingPipeline, "advertisingPipeline");
        this.bleScanner = bleScanner;
        this.scanFilter = scanFilter;
        this.advertisingPipeline = advertisingPipeline;
    }

    private static ScanFilter createScanFilter() throws DecodingException {
        // Matches advertisements that carry BleUuids.serviceUuid and manufacturer data under id
        // 1466. Under ScanFilter's data and mask rule, only the bits set in the second array are
        // compared with the first. createLock reads the same id 1466, so the parser looks at the
        // record that the filter matched.
        ScanFilter scanFilter = new ScanFilter.Builder()
                .setServiceUuid(new ParcelUuid(BleUuids.serviceUuid))
                .setManufacturerData(1466,
                        ByteCodecKt.hexStringToByteArray("000100020000000000"),
                        ByteCodecKt.hexStringToByteArray("010000000100000000")).build();
        Intrinsics.checkExpressionValueIsNotNull(scanFilter, "ScanFilter\n            .\u2026   )\n            .build()");
        return scanFilter;
    }

    public static IglooLock createLockDefault(IglooLockScanner scanner, ScanResult scanResult, ScanSettings scanSettings, Handler handler, int mask, Object unused)
            throws BluetoothException, DecodingException {
        // Bit 4 of mask replaces the handler argument with the main-thread handler. Example: both
        // scan tasks pass mask 4 and null, and 4 & 4 = 4, so the lock gets the main handler. With
        // mask 0 the given handler is kept, and a null one then fails createLock's non-null check.
        if ((mask & 4) != 0) {
            handler = MainThread.getMainHandler();
        }
        return scanner.createLock(scanResult, scanSettings, handler);
    }

    /**
     * These static accessors let StartScanTask and StopScanTask reach the private scanner and
     * filter.
     */
    public static final BleScanner getBleScanner(IglooLockScanner scanner) {
        return scanner.bleScanner;
    }

    public static final ScanFilter getScanFilter(IglooLockScanner scanner) {
        return scanner.scanFilter;
    }

    public final IglooLock createLock(ScanResult scanResult, ScanSettings scanSettings, Handler handler)
            throws BluetoothException, DecodingException {
        Intrinsics.checkParameterIsNotNull(scanResult, "scanResult");
        Intrinsics.checkParameterIsNotNull(scanSettings, "scanSettings");
        Intrinsics.checkParameterIsNotNull(handler, "handler");
        ScanRecord scanRecord = scanResult.getScanRecord();
        byte[] manufacturerData;
        // getScanRecord may return null; manufacturerData then stays null and ends at the
        // missing-data error below.
        if (scanRecord != null) {
            manufacturerData = scanRecord.getManufacturerSpecificData(1466);
        } else {
            manufacturerData = null;
        }

        // An empty array counts as missing, so decode never receives zero bytes.
        if (manufacturerData == null || manufacturerData.length == 0) {
            throw new BluetoothException("Invalid scan result: Missing manufacturer data.");
        }

        // Decoding runs before the name and address checks, so malformed manufacturer data throws
        // DecodingException even for a device whose name would be rejected later.
        AdvertisingDetails scanResultData = AdvertisingDetails.Companion.decode(manufacturerData);
        BluetoothDevice device = scanResult.getDevice();
        // A null name, or one that isBlank flags, ends at the "Empty device name" error.
        if ((device != null ? device.getName() : null) != null) {
            device = scanResult.getDevice();
            Intrinsics.checkExpressionValueIsNotNull(device, "scanResult.device");
            Intrinsics.checkExpressionValueIsNotNull(device.getName(), "scanResult.device.name");
            if (!StringsKt.isBlank(device.getName())) {
                device = scanResult.getDevice();
                if ((device != null ? device.getAddress() : null) != null) {
                    device = scanResult.getDevice();
                    Intrinsics.checkExpressionValueIsNotNull(device, "scanResult.device");
                    Intrinsics.checkExpressionValueIsNotNull(device.getAddress(), "scanResult.device.address");
                    if (!StringsKt.isBlank(device.getAddress())) {
                        device = scanResult.getDevice();
                        Intrinsics.checkExpressionValueIsNotNull(device, "scanResult.device");
                        Intrinsics.checkExpressionValueIsNotNull(device.getName(), "scanResult.device.name");
                        // A name passes if any of the five startsWith checks accepts it. Failing all
                        // five throws "Invalid device name".
                        if (!StringsKt.startsWith(device.getName(), "IG", false)) {
                            device = scanResult.getDevice();
                            Intrinsics.checkExpressionValueIsNotNull(device, "scanResult.device");
                            Intrinsics.checkExpressionValueIsNotNull(device.getName(), "scanResult.device.name");
                            if (!StringsKt.startsWith(device.getName(), "IW", false)) {
                                device = scanResult.getDevice();
                                Intrinsics.checkExpressionValueIsNotNull(device, "scanResult.device");
                                Intrinsics.checkExpressionValueIsNotNull(device.getName(), "scanResult.device.name");
                                if (!StringsKt.startsWith(device.getName(), "IN", false)) {
                                    device = scanResult.getDevice();
                                    Intrinsics.checkExpressionValueIsNotNull(device, "scanResult.device");
                                    Intrinsics.checkExpressionValueIsNotNull(device.getName(), "scanResult.device.name");
                                    if (!StringsKt.startsWith(device.getName(), "IE", false)) {
                                        device = scanResult.getDevice();
                                        Intrinsics.checkExpressionValueIsNotNull(device, "scanResult.device");
                                        Intrinsics.checkExpressionValueIsNotNull(device.getName(), "scanResult.device.name");
                                        // The prefix match is case-sensitive: "ig-01" fails all
                                        // five checks and throws, while "MP1F-2" passes at this
                                        // last check.
                                        if (!StringsKt.startsWith(device.getName(), "MP1F", false)) {
                                            throw new BluetoothException("Invalid scan result: Invalid device name.");
                                        }
                                    }
                                }
                            }
                        }

                        device = scanResult.getDevice();
                        Intrinsics.checkExpressionValueIsNotNull(device, "scanResult.device");
                        Intrinsics.checkExpressionValueIsNotNull(device.getName(), "scanResult.device.name");
                        // The details returned by the pipeline replace the decoded ones, and they
                        // are what toBytes() serializes for the registry.
                        scanResultData = advertisingPipeline.process(scanResultData, device.getName(), scanSettings);
                        IglooLock.LockRegistry.Companion lockRegistry = IglooLock.LockRegistry.Companion;
                        int rssi = scanResult.getRssi();
                        BluetoothDevice lockDevice = scanResult.getDevice();
                        Intrinsics.checkExpressionValueIsNotNull(lockDevice, "scanResult.device");
                        device = scanResult.getDevice();
                        Intrinsics.checkExpressionValueIsNotNull(device, "scanResult.device");
                        String name = device.getName();
                        Intrinsics.checkExpressionValueIsNotNull(name, "scanResult.device.name");
                        device = scanResult.getDevice();
                        Intrinsics.checkExpressionValueIsNotNull(device, "scanResult.device");
                        String address = device.getAddress();
                        Intrinsics.checkExpressionValueIsNotNull(address, "scanResult.device.address");
                        // The registry gets the RSSI, device, name, address, the processed
                        // advertising bytes and the caller's handler; its return value is this
                        // method's result.
                        return lockRegistry.register(rssi, lockDevice, name, address, scanResultData.toBytes(), handler);
                    }
                }

                // Reached when the address is null or is flagged by isBlank.
                throw new BluetoothException("Invalid scan result: Empty macAddress.");
            }
        }

        throw new BluetoothException("Invalid scan result: Empty device name.");
    }

    /**
     * Returns at once; the platform scan starts only when the given handler runs StartScanTask.
     */
    public final void startScan(ScanSettings scanSettings, LockScanListener callback, Handler handler) {
        Intrinsics.checkParameterIsNotNull(scanSettings, "scanSettings");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        Intrinsics.checkParameterIsNotNull(handler, "handler");
        ScanSession session = new ScanSession();
        synchronized (sessions) {
            // A second startScan for the same listener keeps the first session and its settings;
            // call stopScan first to restart with new settings.
            if (!sessions.containsKey(callback)) {
                LockScanCallback lockScanCallback = new LockScanCallback(this, callback, scanSettings, session, handler);
                // Set before the session goes into the map, so StopScanTask's getCallback cannot
                // hit the uninitialized-property error.
                session.setCallback(lockScanCallback);
                // Stored before the post, so stopScan can find the session even if StartScanTask
                // has not run yet.
                sessions.put(callback, session);
                handler.post(new StartScanTask(lockScanCallback, this, callback, scanSettings, session, handler));
            }
        }
    }

    public final void stopScan(LockScanListener callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        synchronized(sessions) {
            // Because the session is removed here, a second stopScan for the same listener finds
            // null and does nothing.
            ScanSession session = sessions.remove(callback);
            if (session != null) {
                (new Handler(Looper.getMainLooper())).post(new StopScanTask(session, this, callback));
                // shutdownNow tries to interrupt running conversions and makes the pool reject
                // later submits; LockScanCallback catches that rejection for results still
                // arriving.
                session.getExecutor().shutdownNow();
            }
        }
    }


    /**
     * Per-listener state: the cached thread pool that converts results into locks, and the
     * platform ScanCallback that is later used to stop the scan.
     */
    static final class ScanSession {
        private final ExecutorService executor;
        public ScanCallback callback;

        public ScanSession() {
            super();
            ExecutorService service = Executors.newCachedThreadPool();
            Intrinsics.checkExpressionValueIsNotNull(service, "Executors.newCachedThreadPool()");
            this.executor = service;
        }

        public final ScanCallback getCallback() {
            ScanCallback current = this.callback;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("callback");
            }

            return current;
        }

        public final void setCallback(ScanCallback callback) {
            Intrinsics.checkParameterIsNotNull(callback, "<set-?>");
            this.callback = callback;
        }

        public final ExecutorService getExecutor() {
            return this.executor;
        }
    }
}
