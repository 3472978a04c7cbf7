// Stand-in for the lock SDK's native library "native-lib" (not served in any registry): the
// symmetric crypto its token and connection functions share, built on javax.crypto.
package nativelib;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class NativeCrypto {
    static final int NONCE_LENGTH = 12;
    static final int MAC_LENGTH = 16;
    private static final SecureRandom random = new SecureRandom();

    private NativeCrypto() {
    }

    static byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }

    /** AES-GCM under key: a random 12-byte IV, then the ciphertext with its 16-byte tag. */
    static byte[] seal(byte[] key, byte[] plaintext) {
        try {
            byte[] iv = randomBytes(NONCE_LENGTH);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            return concat(iv, cipher.doFinal(plaintext));
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /** The plaintext, or null when the data was not sealed under this key. */
    static byte[] open(byte[] key, byte[] sealed) {
        if (key == null || sealed == null || sealed.length < NONCE_LENGTH + MAC_LENGTH) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new GCMParameterSpec(128, sealed, 0, NONCE_LENGTH));
            return cipher.doFinal(sealed, NONCE_LENGTH, sealed.length - NONCE_LENGTH);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /** HMAC-SHA256 under key of the label followed by the parts. */
    static byte[] mac(byte[] key, String label, byte[]... parts) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            mac.update(label.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
            for (byte[] part : parts) {
                mac.update(part);
            }
            return mac.doFinal();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The proof that the sender of a handshake step holds key, over both sides' nonces. */
    static byte[] proof(byte[] key, byte[] firstNonce, byte[] secondNonce) {
        return Arrays.copyOf(mac(key, "proof", firstNonce, secondNonce), MAC_LENGTH);
    }

    /** The AES-256 key of a session, derived from the shared key and both nonces. */
    static byte[] sessionKey(byte[] key, byte[] firstNonce, byte[] secondNonce) {
        return mac(key, "session", firstNonce, secondNonce);
    }

    static byte[] concat(byte[] first, byte[] second) {
        byte[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
