/*
 * Immutable pair of a lock's Bluetooth version and status, built from the 9-byte manufacturer data
 * block or written back into it. The nested parser checks the length, then hands the same array to
 * the LockBluetoothVersion and LockStatus parsers, and each reads its own bytes. toBytes lays the
 * fields back out in those positions. The static Companion field holds the parser instance.
 */
package lockstatus;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import co.bratezo.ble.error.Exception.DecodingException;

public final class AdvertisingDetails {
    private final LockBluetoothVersion lockBluetoothVersion;
    private final LockStatus lockStatus;
    public static final AdvertisingDetails.AdvertisingDetailsParser Companion = new AdvertisingDetails.AdvertisingDetailsParser((DefaultConstructorMarker) null);

    public final LockBluetoothVersion getLockBluetoothVersion() {
        return this.lockBluetoothVersion;
    }

    public final LockStatus getLockStatus() {
        return this.lockStatus;
    }

    // Encodes into the 9-byte manufacturer data layout read by the parser.
    public final byte[] toBytes() {
        // Bytes 0 and 4 are written as zero and are not read back by the parsers. The last byte
        // packs flags: 16 for active, 1 for paired, and 64 only when hasActivityLogs is true, so
        // null and false both clear it. Active and paired with no logs gives 17. The casts keep
        // only the low 8 bits of each int.
        return new byte[]{0, (byte) this.lockBluetoothVersion.getProtocolMajorVersion(),
                (byte) this.lockBluetoothVersion.getProtocolMinorVersion(), this.lockBluetoothVersion.toLockTypeByte(),
                0, (byte) this.lockBluetoothVersion.getLockVersion(), (byte) this.lockBluetoothVersion.getDfuRevisionNumber(),
                (byte) this.lockBluetoothVersion.getVendorId(),

                (byte) ((this.lockStatus.getActive() ? 16 : 0) | (this.lockStatus.getPaired() ? 1 : 0) | (Intrinsics.areEqual(this.lockStatus.getHasActivityLogs(), true) ? 64 : 0))};
    }

    public final AdvertisingDetails copy(LockBluetoothVersion lockBluetoothVersion, LockStatus lockStatus) {
        Intrinsics.checkParameterIsNotNull(lockBluetoothVersion, "lockBluetoothVersion");
        Intrinsics.checkParameterIsNotNull(lockStatus, "lockStatus");
        return new AdvertisingDetails(lockBluetoothVersion, lockStatus);
    }

    // Applies the default arguments of copy for the bits set in mask.
    public static AdvertisingDetails copy$default(AdvertisingDetails details, LockBluetoothVersion lockBluetoothVersion, LockStatus lockStatus, int mask, Object ignored) {
        // Mask 2 with a new version keeps the current status and swaps only the version; mask 3
        // yields an equal copy.
        if ((mask & 1) != 0) {
            lockBluetoothVersion = details.lockBluetoothVersion;
        }

        if ((mask & 2) != 0) {
            lockStatus = details.lockStatus;
        }

        return details.copy(lockBluetoothVersion, lockStatus);
    }

    public String toString() {
        return "AdvertisingDetails(lockBluetoothVersion=" + this.lockBluetoothVersion + ", lockStatus=" + this.lockStatus + ")";
    }

    public int hashCode() {
        LockBluetoothVersion version = this.lockBluetoothVersion;
        // 31 times the version hash plus the status hash, built from the same two fields that
        // equals compares.
        int result = (version != null ? version.hashCode() : 0) * 31;
        LockStatus status = this.lockStatus;
        return result + (status != null ? status.hashCode() : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AdvertisingDetails) {
                AdvertisingDetails other = (AdvertisingDetails) o;
                if (Intrinsics.areEqual(this.lockBluetoothVersion, other.lockBluetoothVersion) && Intrinsics.areEqual(this.lockStatus, other.lockStatus)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Both parts are required; a null argument fails the parameter check.
     */
    public AdvertisingDetails(LockBluetoothVersion lockBluetoothVersion, LockStatus lockStatus) {
        Intrinsics.checkParameterIsNotNull(lockBluetoothVersion, "lockBluetoothVersion");
        Intrinsics.checkParameterIsNotNull(lockStatus, "lockStatus");
        this.lockBluetoothVersion = lockBluetoothVersion;
        this.lockStatus = lockStatus;
    }

    public static final class AdvertisingDetailsParser {
        public final AdvertisingDetails decode(byte[] data) throws DecodingException {
            Intrinsics.checkParameterIsNotNull(data, "data");
            // The length is checked here and again by each inner decode, and both of them read the
            // same array.
            if (data.length != 9) {
                throw new DecodingException("Size of manufacturerData is invalid, expected 9");
            } else {
                return new AdvertisingDetails(LockBluetoothVersion.Companion.decode(data), LockStatus.Companion.decode(data));
            }
        }

        private AdvertisingDetailsParser() {
        }

        public AdvertisingDetailsParser(DefaultConstructorMarker marker) {
            this();
        }
    }
}
