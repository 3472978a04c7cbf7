/*
 * Tests two workarounds on decoded lock advertising data. AdvertisingPipeline must report a lock
 * active only when the same name is seen again shortly after. LockTypeResolver must correct the
 * type of deadbolt advertisements for known device name prefixes.
 */
package workarounds;

import static org.junit.Assert.*;

import android.bluetooth.le.ScanSettings;
import co.bratezo.ble.lock.LockType;
import lock.ble.model.LockTypeKt;
import lockstatus.AdvertisingDetails;
import lockstatus.LockBluetoothVersion;
import org.junit.Test;

public class WorkaroundsTest {
    // protocol 1.0, DEADBOLT, lock version 0, DFU revision 0, not active
    private static final byte[] DEADBOLT_1_0 = {0, 1, 0, 2, 0, 0, 0, 7, 0};

    /**
     * Decodes the same bytes on every call; the pipeline keeps what it saw between calls, which
     * the timing checks rely on.
     */
    private static boolean seen(AdvertisingPipeline pipeline, String name) throws Exception {
        return pipeline.process(AdvertisingDetails.Companion.decode(DEADBOLT_1_0), name,
                new ScanSettings.Builder().build()).getLockStatus().getActive();
    }

    @Test
    public void lockAdvertisingOftenIsReportedActive() throws Exception {
        AdvertisingPipeline pipeline = new AdvertisingPipeline();
        assertFalse(seen(pipeline, "IGM201fast"));
        Thread.sleep(100);
        assertTrue(seen(pipeline, "IGM201fast"));
        // A name first seen here is inactive, and seen again 1000 ms later it is still inactive,
        // so that gap is too long, unlike the 100 ms gap above.
        assertFalse(seen(pipeline, "IGM201slow"));
        Thread.sleep(1000);
        assertFalse(seen(pipeline, "IGM201slow"));
    }

    @Test
    public void resolverCorrectsDeadboltTypeOfKnownDevices() throws Exception {
        LockBluetoothVersion version = LockBluetoothVersion.Companion.decode(DEADBOLT_1_0);
        LockTypeResolver resolver = new LockTypeResolver();
        Object[][] cases = {{"IGK302x", LockType.LOCK_BOX}, {"IGM201x", LockType.MORTISE}, {"IGM202x", LockType.MORTISE}};
        for (Object[] c : cases) {
            LockTypeResolver.LockTypeArgs out = resolver.resolve(new LockTypeResolver.LockTypeArgs(version, (String) c[0]));
            assertEquals(c[0], out.getBluetoothDeviceName());
            assertEquals(c[1], LockTypeKt.toLockType(out.getLockBluetoothVersion().getLockType()));
            assertEquals(7, out.getLockBluetoothVersion().getVendorId());
        }
        LockTypeResolver.LockTypeArgs other = new LockTypeResolver.LockTypeArgs(version, "IGP105x");
        // Other names come back as the same object, not a copy.
        assertSame(other, resolver.resolve(other));
    }
}
