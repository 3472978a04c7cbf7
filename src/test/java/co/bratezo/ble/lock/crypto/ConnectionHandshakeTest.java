package co.bratezo.ble.lock.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import nativelib.LockSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionHandshakeTest {
    private static final byte[] LOCK_KEY = new byte[32];
    private static final byte[] OTHER_KEY = new byte[32];
    private static final byte[] GUEST_KEY = new byte[16];
    private static final byte[] COMMAND = {0x15, 1, 2, 3};

    static {
        Arrays.fill(LOCK_KEY, (byte) 1);
        Arrays.fill(OTHER_KEY, (byte) 2);
        Arrays.fill(GUEST_KEY, (byte) 3);
    }

    @Test
    public void adminHandshakeSetsUpSessionOnlyWithTheLocksKey() {
        LockSide.Admin lock = new LockSide.Admin(LOCK_KEY);
        AdminConnection app = new AdminConnection(LOCK_KEY);
        app.setStep1(lock.createStep1());
        assertTrue(lock.receiveStep2(app.createStep2()));
        assertTrue(app.receiveStep3(new byte[] {1}));
        assertArrayEquals(COMMAND, lock.decrypt(app.encrypt(COMMAND)));
        assertArrayEquals(COMMAND, app.decrypt(lock.encrypt(COMMAND)));

        AdminConnection stranger = new AdminConnection(OTHER_KEY);
        stranger.setStep1(lock.createStep1());
        assertFalse(lock.receiveStep2(stranger.createStep2()));
    }

    @Test
    public void guestHandshakeNeedsATokenForThisLock() {
        LockSide.Guest lock = new LockSide.Guest(LOCK_KEY);
        GuestConnection app = new GuestConnection(GUEST_KEY, Token.INSTANCE.createToken(LOCK_KEY, GUEST_KEY));
        assertTrue(app.receiveStep2(lock.receiveStep1(app.createStep1())));
        assertTrue(lock.receiveStep3(app.createStep3()));
        assertTrue(app.receiveStep4(new byte[] {1}));
        assertArrayEquals(COMMAND, app.decrypt(lock.encrypt(COMMAND)));

        GuestConnection otherLocksGuest = new GuestConnection(GUEST_KEY, Token.INSTANCE.createToken(OTHER_KEY, GUEST_KEY));
        assertNull(lock.receiveStep1(otherLocksGuest.createStep1()));
    }
}
