/*
 * Three status flags of a lock, decoded from byte 8 of the 9-byte manufacturer data. The parser in
 * the static Companion field reads the active and paired bits directly. It also decodes the full
 * LockBluetoothVersion from the same array to decide whether to read the activity-log bit.
 * AdvertisingDetails.toBytes writes the same bits back.
 */
package lockstatus;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import co.bratezo.ble.error.Exception.DecodingException;

public final class LockStatus {
    private final boolean active;
    private final boolean paired;
    /**
     * Null when the data's protocol minor version is below 2.
     */
    private final Boolean hasActivityLogs;
    public static final LockStatus.LockStatusParser Companion = new LockStatus.LockStatusParser((DefaultConstructorMarker) null);

    public final boolean getActive() {
        return this.active;
    }

    public final boolean getPaired() {
        return this.paired;
    }

    public final Boolean getHasActivityLogs() {
        return this.hasActivityLogs;
    }

    public final LockStatus copy(boolean active, boolean pairedStatus, Boolean hasActivityLogs) {
        return new LockStatus(active, pairedStatus, hasActivityLogs);
    }

    // Applies the default arguments of copy for the bits set in mask.
    public static LockStatus copy$default(LockStatus status, boolean active, boolean paired, Boolean hasActivityLogs, int mask, Object ignored) {
        // Bits 1, 2 and 4 keep active, paired and hasActivityLogs. Mask 4 with a null argument
        // keeps the current log flag instead of clearing it.
        if ((mask & 1) != 0) {
            active = status.active;
        }

        if ((mask & 2) != 0) {
            paired = status.paired;
        }

        if ((mask & 4) != 0) {
            hasActivityLogs = status.hasActivityLogs;
        }

        return status.copy(active, paired, hasActivityLogs);
    }

    public String toString() {
        return "LockBluetoothStatus(active=" + this.active + ", pairedStatus=" + this.paired + ", hasActivityLogs=" + this.hasActivityLogs + ")";
    }

    public int hashCode() {
        // Example: active, not paired and null logs gives (1*31 + 0)*31 + 0 = 961.
        int active = this.active ? 1 : 0;
        int result = active * 31;
        int paired = this.paired ? 1 : 0;
        result = (result + paired) * 31;
        Boolean hasActivityLogs = this.hasActivityLogs;
        return result + (hasActivityLogs != null ? hasActivityLogs.hashCode() : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof LockStatus) {
                LockStatus other = (LockStatus) o;
                if (this.active == other.active && this.paired == other.paired && Intrinsics.areEqual(this.hasActivityLogs, other.hasActivityLogs)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public LockStatus(boolean active, boolean pairedStatus, Boolean hasActivityLogs) {
        this.active = active;
        this.paired = pairedStatus;
        this.hasActivityLogs = hasActivityLogs;
    }

    public static final class LockStatusParser {
        public final LockStatus decode(byte[] data) throws DecodingException {
            Intrinsics.checkParameterIsNotNull(data, "data");
            if (data.length != 9) {
                throw new DecodingException("Size of manufacturerData is invalid, expected 9");
            } else {
                // Byte 8 is tested bit by bit: 16 for active, 1 for paired, 64 for logs. 0x51
                // yields active, paired and, with minor 2 or more, logs true; 0x10 yields active
                // only.
                boolean active = (data[8] & 16) > 1;
                boolean pairedStatus = (data[8] & 1) >= 1;
                // Only the minor version is checked, so major 2 with minor 0 gives null. The
                // nested decode checks the length again, which has already passed at this point.
                Boolean hasActivityLogs = LockBluetoothVersion.Companion.decode(data).getProtocolMinorVersion() >= 2 ? (data[8] & 64) > 1 : null;
                return new LockStatus(active, pairedStatus, hasActivityLogs);
            }
        }

        private LockStatusParser() {
        }

        public LockStatusParser(DefaultConstructorMarker marker) {
            this();
        }
    }
}
