// Stand-in for the lock SDK's native library "native-lib" (not served in any registry): a
// Robolectric shadow giving GuestConnection's native functions a real handshake and AES-GCM session.
// The lock's side of the same handshake is LockSide.Guest.
package nativelib;

import co.bratezo.ble.lock.crypto.GuestConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GuestConnection.class, isInAndroidSdk = false)
public class ShadowGuestConnection {
    private byte[] key;
    private byte[] nonce;
    private byte[] sessionKey;

    @Implementation
    protected int beginConnection(byte[] key) {
        this.key = key.clone();
        return ShadowAdminConnection.nextConnectionId.getAndIncrement();
    }

    @Implementation
    protected void endConnection(int connection) {
        key = null;
        sessionKey = null;
    }

    /** Step 1: this side's nonce followed by the guest token the lock opens with its own key. */
    @Implementation
    protected byte[] genConnStep1Native(int connection, byte[] guestToken) {
        if (key == null || guestToken == null || guestToken.length == 0) {
            return null;
        }
        nonce = NativeCrypto.randomBytes(NativeCrypto.NONCE_LENGTH);
        sessionKey = null;
        return NativeCrypto.concat(nonce, guestToken);
    }

    /** Step 3: the proof of the guest key over both nonces. */
    @Implementation
    protected byte[] genConnStep3Native(int connection, byte[] connectionStep2) {
        if (key == null || nonce == null || connectionStep2 == null || connectionStep2.length == 0) {
            return null;
        }
        sessionKey = NativeCrypto.sessionKey(key, nonce, connectionStep2);
        return NativeCrypto.proof(key, nonce, connectionStep2);
    }

    /** The lock's step 4 closes the handshake once step 3 has set up the session. */
    @Implementation
    protected boolean recConnStep4Native(int connection, byte[] connectionStep4) {
        return sessionKey != null && connectionStep4 != null;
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
