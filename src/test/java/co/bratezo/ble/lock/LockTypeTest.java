/*
 * Checks LockType.fromIntValue: code 5 maps to PADLOCK, while 0 and 13 are rejected with
 * DecodingException instead of returning a value.
 */
package co.bratezo.ble.lock;

import static org.junit.Assert.*;

import co.bratezo.ble.error.Exception.DecodingException;
import org.junit.Test;

public class LockTypeTest {
    @Test
    public void fromIntValue() throws Exception {
        assertEquals(LockType.PADLOCK, LockType.Companion.fromIntValue(5));
        assertThrows(DecodingException.class, () -> LockType.Companion.fromIntValue(0));
        assertThrows(DecodingException.class, () -> LockType.Companion.fromIntValue(13));
    }
}
