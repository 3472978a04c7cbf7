// Stand-in for a lock device's advertisement (a Bluetooth door lock is a device; no registry serves
// it): builds the advertising packet a lock sends (its name, the lock service UUID and 9 bytes of
// manufacturer data under id 1466) and puts it in range of Robolectric's Bluetooth LE scanner shadow.
package lockdevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import lock.ble.model.BleUuids;

import static org.robolectric.Shadows.shadowOf;

public final class LockAdvertisement {
    public static final int MANUFACTURER_ID = 1466;

    public final BluetoothDevice device;
    public final ScanResult scanResult;

    /**
     * @param manufacturerData the 9 bytes sent under {@link #MANUFACTURER_ID}; null sends none.
     */
    public LockAdvertisement(Context context, String name, String address, byte[] manufacturerData) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        device = adapter.getRemoteDevice(address);
        // The platform names a device after the local name it advertises.
        shadowOf(device).setName(name);
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        field(packet, 0x01, new byte[]{0x06});
        UUID uuid = BleUuids.serviceUuid;
        // 128-bit UUIDs go over the air least significant byte first.
        field(packet, 0x07, ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                .putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits()).array());
        if (manufacturerData != null) {
            field(packet, 0xFF, ByteBuffer.allocate(2 + manufacturerData.length).order(ByteOrder.LITTLE_ENDIAN)
                    .putShort((short) MANUFACTURER_ID).put(manufacturerData).array());
        }
        field(packet, 0x09, name.getBytes(StandardCharsets.UTF_8));
        // A real scan reports the measured signal strength and the time of each sighting; this
        // result always carries -60 dBm and the time it was built.
        scanResult = new ScanResult(device, ScanRecord.parseFromBytes(packet.toByteArray()), -60, SystemClock.elapsedRealtimeNanos());
    }

    /**
     * Manufacturer data of a lock: protocol version, lock type, lock version 1, and the paired and
     * active flags of byte 8.
     */
    public static byte[] manufacturerData(int protocolMajor, int protocolMinor, int lockType, boolean paired) {
        return new byte[]{0, (byte) protocolMajor, (byte) protocolMinor, (byte) lockType, 0, 1, 0, 0, (byte) (16 | (paired ? 1 : 0))};
    }

    /**
     * Puts the advertisement in range: every scan started afterwards on the default adapter's LE
     * scanner receives it if it passes the scan's filters. Bluetooth must be on.
     */
    public void advertise(Context context) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(scanResult);
    }

    private static void field(ByteArrayOutputStream packet, int type, byte[] data) {
        packet.write(data.length + 1);
        packet.write(type);
        packet.write(data, 0, data.length);
    }
}
