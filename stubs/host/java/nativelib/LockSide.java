// Stand-in for the lock SDK's native library "native-lib" (not served in any registry): the lock's
// side of the admin and guest handshakes, with the same crypto as the connection shadows, for the
// lock device stand-in.
package nativelib;

import java.util.Arrays;

/**
 * One connection as a lock holds it. After its handshake, encrypt and decrypt work under the same
 * session key as the app's AdminConnection or GuestConnection; before it, both return null.
 */
public abstract class LockSide {
    byte[] sessionKey;

    LockSide() {
    }

    /** The guest token of a Credential.Guest holding guestAesKey, for the lock keyed with lockKey. */
    public static byte[] createGuestToken(byte[] lockKey, byte[] guestAesKey) {
        return NativeCrypto.seal(lockKey, guestAesKey);
    }

    public final byte[] encrypt(byte[] data) {
        return sessionKey == null ? null : NativeCrypto.seal(sessionKey, data);
    }

    /** Null when the data was not encrypted under this session. */
    public final byte[] decrypt(byte[] data) {
        return sessionKey == null ? null : NativeCrypto.open(sessionKey, data);
    }

    /** The lock's side of AdminConnection: step 1 out, step 2 in. */
    public static final class Admin extends LockSide {
        private final byte[] adminKey;
        private byte[] nonce;

        public Admin(byte[] adminKey) {
            this.adminKey = adminKey.clone();
        }

        /** The nonce the lock sends as AdminConnectionStep1. */
        public byte[] createStep1() {
            nonce = NativeCrypto.randomBytes(NativeCrypto.NONCE_LENGTH);
            sessionKey = null;
            return nonce.clone();
        }

        /** Takes AdminConnectionStep2's bytes; true when the app holds this lock's admin key. */
        public boolean receiveStep2(byte[] step2) {
            int nonceLength = NativeCrypto.NONCE_LENGTH;
            if (nonce == null || step2 == null || step2.length != nonceLength + NativeCrypto.MAC_LENGTH) {
                return false;
            }
            byte[] appNonce = Arrays.copyOf(step2, nonceLength);
            byte[] proof = Arrays.copyOfRange(step2, nonceLength, step2.length);
            if (!java.security.MessageDigest.isEqual(proof, NativeCrypto.proof(adminKey, nonce, appNonce))) {
                return false;
            }
            sessionKey = NativeCrypto.sessionKey(adminKey, nonce, appNonce);
            return true;
        }
    }

    /** The lock's side of GuestConnection: step 1 in, step 2 out, step 3 in. */
    public static final class Guest extends LockSide {
        private final byte[] lockKey;
        private byte[] guestKey;
        private byte[] appNonce;
        private byte[] nonce;

        public Guest(byte[] lockKey) {
            this.lockKey = lockKey.clone();
        }

        /**
         * Takes GuestConnectionStep1's bytes; returns the nonce to send as GuestConnectionStep2, or
         * null when the guest token was not made for this lock's key.
         */
        public byte[] receiveStep1(byte[] step1) {
            sessionKey = null;
            int nonceLength = NativeCrypto.NONCE_LENGTH;
            if (step1 == null || step1.length <= nonceLength) {
                return null;
            }
            guestKey = NativeCrypto.open(lockKey, Arrays.copyOfRange(step1, nonceLength, step1.length));
            if (guestKey == null) {
                return null;
            }
            appNonce = Arrays.copyOf(step1, nonceLength);
            nonce = NativeCrypto.randomBytes(nonceLength);
            return nonce.clone();
        }

        /** Takes GuestConnectionStep3's bytes; true when the app holds the guest key of its token. */
        public boolean receiveStep3(byte[] step3) {
            if (guestKey == null || step3 == null
                    || !java.security.MessageDigest.isEqual(step3, NativeCrypto.proof(guestKey, appNonce, nonce))) {
                return false;
            }
            sessionKey = NativeCrypto.sessionKey(guestKey, appNonce, nonce);
            return true;
        }
    }
}
