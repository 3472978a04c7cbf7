// Stand-in for the lock SDK's native library "native-lib" (not served in any registry): a
// Robolectric shadow giving AdminConnection's native functions a real handshake and AES-GCM session.
// The lock's side of the same handshake is LockSide.Admin.
package nativelib;

import co.bratezo.ble.lock.crypto.AdminConnection;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AdminConnection.class, isInAndroidSdk = false)
public class ShadowAdminConnection {
    static final AtomicInteger nextConnectionId = new AtomicInteger();

    private byte[] key;
    private byte[] sessionKey;

    @Implementation
    protected int beginConnection(byte[] key) {
        this.key = key.clone();
        return nextConnectionId.getAndIncrement();
    }

    @Implementation
    protected void endConnection(int connection) {
        key = null;
        sessionKey = null;
    }

    /** Step 2: this side's nonce and its proof of the key over the lock's step-1 nonce. */
    @Implementation
    protected byte[] genConnStep2Native(int connection, byte[] connectionStep1) {
        if (key == null || connectionStep1 == null || connectionStep1.length == 0) {
            return null;
        }
        byte[] nonce = NativeCrypto.randomBytes(NativeCrypto.NONCE_LENGTH);
        sessionKey = NativeCrypto.sessionKey(key, connectionStep1, nonce);
        return NativeCrypto.concat(nonce, NativeCrypto.proof(key, connectionStep1, nonce));
    }

    /** The lock's step 3 closes the handshake once step 2 has set up the session. */
    @Implementation
    protected boolean recConnStep3Native(int connection, byte[] connectionStep3) {
        return sessionKey != null && connectionStep3 != null;
    }

    @Implementation
    protected byte[] encryptNative(int connection, byte[] data) {
        return sessionKey == null ? null : NativeCrypto.seal(sessionKey, data);
    }

    @Implementation
    protected byte[] decryptNative(int connection, byte[] data) {
        return sessionKey == null ? null : NativeCrypto.open(sessionKey, data);
    }
}
