/*
 * Version and hardware identifiers of a lock, decoded from the 9-byte manufacturer data and
 * written back by AdvertisingDetails.toBytes. From protocol 1.5 on (major exactly 1, minor 5 or
 * more), byte 3 holds the lock type in its low seven bits and a module flag in its top bit. Older
 * versions use the whole byte as the lock type and leave isModule null. The parser in the static
 * Companion field does the splitting, and toLockTypeByte does the reverse.
 */
package lockstatus;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import app.codec.ByteCodecKt;

import co.bratezo.ble.error.Exception.DecodingException;

public final class LockBluetoothVersion {
    private final int protocolMajorVersion;
    private final int protocolMinorVersion;
    private final int lockType;
    private final int lockVersion;
    private final int dfuRevisionNumber;
    private final int vendorId;
    /**
     * Null when the protocol predates the module flag; true or false only for 1.5 and later.
     */
    private final Boolean isModule;
    public static final LockBluetoothVersion.LockBluetoothVersionParser Companion = new LockBluetoothVersion.LockBluetoothVersionParser((DefaultConstructorMarker) null);

    public final int getProtocolMajorVersion() {
        return this.protocolMajorVersion;
    }

    public final int getProtocolMinorVersion() {
        return this.protocolMinorVersion;
    }

    public final int getLockType() {
        return this.lockType;
    }

    public final int getLockVersion() {
        return this.lockVersion;
    }

    public final int getDfuRevisionNumber() {
        return this.dfuRevisionNumber;
    }

    public final int getVendorId() {
        return this.vendorId;
    }

    public final Boolean isModule() {
        return this.isModule;
    }

    // Sets the high bit for modules from protocol 1.5 on.
    public final byte toLockTypeByte() {
        // Only an explicit true sets bit 128; null or false writes lockType as is. Lock type 3 on
        // a 1.5 module becomes 0x83, which parseLockType reads back as 3 and parseModule reads as
        // true. Any bits above the low eight are dropped by the byte cast.
        return (byte) ((this.protocolMajorVersion == 1 && this.protocolMinorVersion >= 5 && this.isModule != null && this.isModule) ? ByteCodecKt.toUnsignedInt((byte) this.lockType) | 128 : this.lockType);
    }




    @Override
    public boolean equals(Object obj) {
        // Compares the six int fields only. isModule takes no part, so versions that differ only
        // in that flag are equal.
        if (obj != null && obj instanceof LockBluetoothVersion) {
            LockBluetoothVersion vData = (LockBluetoothVersion)obj;
            if (
                (vData.protocolMajorVersion == this.protocolMajorVersion)
                        && (vData.protocolMinorVersion == this.protocolMinorVersion)
                        && (vData.lockType == this.lockType)
                        && (vData.lockVersion == this.lockVersion)
                        && (vData.dfuRevisionNumber == this.dfuRevisionNumber)
                        && (vData.vendorId == this.vendorId)
            ) return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Sum of the six fields, each times 23. It leaves out isModule just as equals does, so
        // equal objects hash alike.
        int hashCode = 0;

        hashCode += this.protocolMajorVersion*23;
        hashCode += this.protocolMinorVersion*23;
        hashCode += this.lockType*23;
        hashCode += this.lockVersion*23;
        hashCode += this.dfuRevisionNumber*23;
        hashCode += this.vendorId*23;

        return hashCode;
    }


    public final LockBluetoothVersion copy(int protocolMajorVersion, int protocolMinorVersion, int lockType, int lockVersion, int dfuRevisionNumber, int vendorId, Boolean isModule) {
        return new LockBluetoothVersion(protocolMajorVersion, protocolMinorVersion, lockType, lockVersion, dfuRevisionNumber, vendorId, isModule);
    }

    // Applies the default arguments of copy for the bits set in mask.
    public static LockBluetoothVersion copy$default(LockBluetoothVersion version, int protocolMajorVersion, int protocolMinorVersion, int lockType, int lockVersion, int dfuRevisionNumber, int vendorId, Boolean isModule, int mask, Object ignored) {
        // Each set bit keeps the current value for one parameter: 1 major, 2 minor, 4 lockType, 8
        // lockVersion, 0x10 dfuRevisionNumber, 0x20 vendorId, 0x40 isModule. Mask 0x3F with
        // isModule true changes only the module flag.
        if ((mask & 1) != 0) {
            protocolMajorVersion = version.protocolMajorVersion;
        }

        if ((mask & 2) != 0) {
            protocolMinorVersion = version.protocolMinorVersion;
        }

        if ((mask & 4) != 0) {
            lockType = version.lockType;
        }

        if ((mask & 8) != 0) {
            lockVersion = version.lockVersion;
        }

        if ((mask & 0x10) != 0) {
            dfuRevisionNumber = version.dfuRevisionNumber;
        }

        if ((mask & 0x20) != 0) {
            vendorId = version.vendorId;
        }

        if ((mask & 0x40) != 0) {
            isModule = version.isModule;
        }

        return version.copy(protocolMajorVersion, protocolMinorVersion, lockType, lockVersion, dfuRevisionNumber, vendorId, isModule);
    }

    public String toString() {
        return "LockBluetoothVersion(protocolMajorVersion=" + this.protocolMajorVersion + ", protocolMinorVersion=" + this.protocolMinorVersion + ", lockType=" + this.lockType + ", lockVersion=" + this.lockVersion + ", dfuRevisionNumber=" + this.dfuRevisionNumber + ", vendorId=" + this.vendorId + ", isModule=" + this.isModule + ")";
    }


    /**
     * There are no range checks; values are stored as given and are only truncated when written
     * out.
     */
    public LockBluetoothVersion(int protocolMajorVersion, int protocolMinorVersion, int lockType, int lockVersion, int dfuRevisionNumber, int vendorId, Boolean isModule) {
        this.protocolMajorVersion = protocolMajorVersion;
        this.protocolMinorVersion = protocolMinorVersion;
        this.lockType = lockType;
        this.lockVersion = lockVersion;
        this.dfuRevisionNumber = dfuRevisionNumber;
        this.vendorId = vendorId;
        this.isModule = isModule;
    }

    public static final class LockBluetoothVersionParser {
        public final Boolean parseModule(int majorVersion, int minorVersion, byte manufacturerData) {
            // Major 2, or any version below 1.5, yields null rather than false. For 1.5 and later,
            // byte 0x83 gives true and 0x03 gives false.
            return majorVersion == 1 && minorVersion >= 5 ? (ByteCodecKt.toUnsignedInt(manufacturerData) & 128) != 0 : null;
        }

        public final int parseLockType(int majorVersion, int minorVersion, byte manufacturerData) {
            // For 1.5 and later, the top bit is masked off before conversion, so 0x83 gives 3;
            // earlier versions convert the full byte.
            return majorVersion == 1 && minorVersion >= 5 ? ByteCodecKt.toUnsignedInt((byte)((manufacturerData & 127))) : ByteCodecKt.toUnsignedInt(manufacturerData);
        }

        public final LockBluetoothVersion decode(byte[] data) throws DecodingException {
            Intrinsics.checkParameterIsNotNull(data, "data");
            if (data.length != 9) {
                throw new DecodingException("Size of manufacturerData is invalid, expected 9");
            } else {
                // Bytes 1, 2, 3, 5, 6 and 7 are read here; bytes 0, 4 and 8 are not used by this
                // decode.
                int protocolMajorVersion = ByteCodecKt.toUnsignedInt(data[1]);
                int protocolMinorVersion = ByteCodecKt.toUnsignedInt(data[2]);
                // The lock type and the module flag both depend on the protocol version, so bytes
                // 1 and 2 must be read first.
                int lockType = Companion.parseLockType(protocolMajorVersion, protocolMinorVersion, data[3]);
                Boolean isModule = Companion.parseModule(protocolMajorVersion, protocolMinorVersion, data[3]);
                int lockVersion = ByteCodecKt.toUnsignedInt(data[5]);
                int dfuRevisionNumber = ByteCodecKt.toUnsignedInt(data[6]);
                int vendorId = ByteCodecKt.toUnsignedInt(data[7]);
                return new LockBluetoothVersion(protocolMajorVersion, protocolMinorVersion,
                        lockType, lockVersion, dfuRevisionNumber, vendorId, isModule);
            }
        }

        private LockBluetoothVersionParser() {
        }

        public LockBluetoothVersionParser(DefaultConstructorMarker marker) {
            this();
        }
    }
}
