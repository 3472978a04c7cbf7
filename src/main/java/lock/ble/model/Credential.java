/*
 * Models a lock credential as a closed pair of variants. The private constructor lets only the
 * nested Admin and Guest classes extend it, so a caller can branch on those two types and read the
 * password through the shared getPassword. Both variants keep the arrays they are given without
 * copying them. Their equals, hashCode and toString work on array contents rather than identity.
 */
package lock.ble.model;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

/* Credentials for talking to a lock: either an admin key or a guest key and token, each with a password. */
public abstract class Credential {

    /**
     * Private, so no class outside this one can add a third variant.
     */
    private Credential() {}

    public abstract byte[] getPassword();

    public static final class Admin extends Credential {

        private final byte[] adminKey;

        private final byte password[];

        public final byte[] getAdminKey() {
            return this.adminKey;
        }

        @Override
        public byte[] getPassword() { return password; }

        /**
         * Rejects a null key or password through Intrinsics. The arrays are stored as passed, so a
         * caller that later changes them also changes this credential.
         */
        public Admin(byte[] adminKey, byte[] password) {
            Intrinsics.checkParameterIsNotNull(adminKey, "adminKey");
            Intrinsics.checkParameterIsNotNull(password, "password");
            this.adminKey = adminKey;
            this.password = password;
        }

        public boolean equals(Object other) {
            int hashCode = this.hashCode();
            // Compares hashes first as a quick reject, then the type, then each array's contents.
            // Two Admins built from different arrays holding equal bytes are equal.
            return other != null && hashCode == other.hashCode() && other instanceof Admin &&
                    Arrays.equals(((Admin)other).adminKey, this.adminKey) &&
                    Arrays.equals(((Admin)other).getPassword(), this.getPassword());
        }

        public int hashCode() {
            // Sums the content hashes of the two arrays, which keeps it consistent with equals
            // comparing contents.
            int result = Arrays.hashCode(this.adminKey);
            result += Arrays.hashCode(this.getPassword());
            return result;
        }

        public String toString() {
            return "Admin(adminKey=" + Arrays.toString(this.adminKey) +
                    ", password=" + Arrays.toString(this.getPassword()) + ")";
        }
    }

    public static final class Guest extends Credential {

        private final byte[] guestAesKey;
        private final byte[] guestToken;
        private final byte[] password;

        /**
         * All three arrays must be non-null, and, as in Admin, they are kept as passed.
         */
        public Guest(byte[] guestAesKey, byte[] guestToken, byte[] password) {
            Intrinsics.checkParameterIsNotNull(guestAesKey, "guestAesKey");
            Intrinsics.checkParameterIsNotNull(guestToken, "guestToken");
            Intrinsics.checkParameterIsNotNull(password, "password");
            this.guestAesKey = guestAesKey;
            this.guestToken = guestToken;
            this.password = password;
        }

        public final byte[] getGuestAesKey() {
            return this.guestAesKey;
        }

        public final byte[] getGuestToken() {
            return this.guestToken;
        }

        @Override
        public byte[] getPassword() { return password; }

        public boolean equals(Object other) {
            int hashCode = this.hashCode();
            return other != null && hashCode == other.hashCode() && other instanceof Guest && Arrays.equals(((Guest)other).guestAesKey, this.guestAesKey) && Arrays.equals(((Guest)other).guestToken, this.guestToken) && Arrays.equals(((Guest)other).getPassword(), this.getPassword());
        }

        /**
         * Adds the three content hashes, so arrays with equal bytes in the same fields give equal
         * hashes.
         */
        public int hashCode() {
            int result = Arrays.hashCode(this.guestAesKey);
            result += Arrays.hashCode(this.guestToken);
            result += Arrays.hashCode(this.getPassword());
            return result;
        }

        public String toString() {
            return "Guest(guestAesKey=" + Arrays.toString(this.guestAesKey) +
                    ", guestToken=" + Arrays.toString(this.guestToken) +
                    ", password=" + Arrays.toString(this.getPassword()) + ")";
        }

    }
}
