/*
 * Maps an integer to a LockType through LockType.Companion.fromIntValue, which can throw
 * DecodingException.
 */
package lock.ble.model;

import co.bratezo.ble.error.Exception.DecodingException;
import co.bratezo.ble.lock.LockType;

public abstract class LockTypeKt {
    public static final LockType toLockType(int intValue) throws DecodingException {
        return LockType.Companion.fromIntValue(intValue);
    }
}
