/*
 * Checks that LockConnections encrypts outgoing and decrypts incoming data through an admin
 * connection set up against LockSide.Admin. It also checks that replies not made under that
 * session are refused.
 */
package lockstatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import app.ble.message.AdminConnectionStep3;
import co.bratezo.ble.error.Exception.CommandDeliveryException;
import co.bratezo.ble.lock.crypto.AdminConnection;
import java.util.Arrays;
import nativelib.LockSide;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockConnectionsTest {
    private final byte[] key = "0123456789abcdef".getBytes();
    /**
     * Both sides hold the same 16-byte key, which the handshake in establish needs in order to
     * succeed.
     */
    private final LockSide.Admin lock = new LockSide.Admin(key);
    private final LockConnections connections = new LockConnections();

    /**
     * The handshake runs in a fixed order. The lock's step 1 goes to the admin side, then the
     * admin's step 2 goes to the lock. A successful step 3 then goes back to the admin. Only after
     * that is the connection handed to connections.
     */
    private void establish() throws Exception {
        AdminConnection admin = new AdminConnection(key);
        admin.setStep1(lock.createStep1());
        lock.receiveStep2(admin.createStep2());
        admin.receiveStep3(new AdminConnectionStep3(true).encode());
        connections.setAdminConnection(admin);
    }

    @Test
    public void roundTripsThroughTheEstablishedConnection() throws Exception {
        establish();
        byte[] sent = connections.encode(new byte[]{1, 2, 3});
        assertFalse(Arrays.equals(new byte[]{1, 2, 3}, sent));
        assertArrayEquals(new byte[]{1, 2, 3}, lock.decrypt(sent));
        assertArrayEquals(new byte[]{4, 5}, connections.decode(lock.encrypt(new byte[]{4, 5})));
    }

    @Test
    public void replyNotUnderTheSessionFails() throws Exception {
        establish();
        assertThrows(CommandDeliveryException.class, () -> connections.decode(new byte[]{4, 5}));
    }
}
