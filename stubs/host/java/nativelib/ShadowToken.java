// Stand-in for the lock SDK's native library "native-lib" (not served in any registry): a
// Robolectric shadow giving Token's native functions real AES-GCM tokens.
package nativelib;

import co.bratezo.ble.lock.crypto.Token;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Token.class, isInAndroidSdk = false)
public class ShadowToken {

    @Implementation
    protected byte[] createTokenNative(byte[] key, byte[] plaintext) {
        return NativeCrypto.seal(key, plaintext);
    }

    /** Null when the token was made under another key. */
    @Implementation
    protected byte[] decryptTokenNative(byte[] key, byte[] token) {
        return NativeCrypto.open(key, token);
    }
}
