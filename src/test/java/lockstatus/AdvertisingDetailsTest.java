/*
 * Checks the decoders of advertised lock details. AdvertisingDetails.decode and toBytes must
 * invert each other, and every decoder must reject data of the wrong length. BluetoothState must
 * map platform state codes.
 */
package lockstatus;

import static org.junit.Assert.*;

import co.bratezo.ble.error.Exception.DecodingException;
import org.junit.Test;

public class AdvertisingDetailsTest {
    @Test
    public void decodeAndToBytesAgree() throws Exception {
        // protocol 1.5, module bit on lock type 5, active + paired + activity logs
        byte[] data = {0, 1, 5, (byte) 0x85, 0, 3, 4, 9, 0x51};
        AdvertisingDetails details = AdvertisingDetails.Companion.decode(data);
        assertEquals(5, details.getLockBluetoothVersion().getLockType());
        assertEquals(Boolean.TRUE, details.getLockBluetoothVersion().isModule());
        assertEquals(new LockStatus(true, true, true), details.getLockStatus());
        // Encoding the decoded details must reproduce the nine input bytes exactly, so no field is
        // dropped or altered.
        assertArrayEquals(data, details.toBytes());
        // before protocol 1.2 the activity-log flag is not read
        assertNull(LockStatus.Companion.decode(new byte[]{0, 1, 1, 2, 0, 0, 0, 0, 0x51}).getHasActivityLogs());
    }

    @Test
    public void wrongDataLengthIsRejected() {
        // Eight bytes, one fewer than the nine accepted above, must throw DecodingException from
        // each decoder.
        byte[] eight = new byte[8];
        assertThrows(DecodingException.class, () -> AdvertisingDetails.Companion.decode(eight));
        assertThrows(DecodingException.class, () -> LockBluetoothVersion.Companion.decode(eight));
        assertThrows(DecodingException.class, () -> LockStatus.Companion.decode(eight));
    }

    @Test
    public void bluetoothStateFromCode() throws Exception {
        // 10 and 12 are BluetoothAdapter's STATE_OFF and STATE_ON values; 14 is rejected.
        assertEquals(BluetoothState.OFF, BluetoothState.Companion.fromCode(10));
        assertEquals(BluetoothState.ON, BluetoothState.Companion.fromCode(12));
        assertThrows(DecodingException.class, () -> BluetoothState.Companion.fromCode(14));
    }
}
