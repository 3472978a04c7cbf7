/*
 * Corrects the lock-type code inside a LockBluetoothVersion for a few device-name and firmware
 * combinations. An IGK302 name reporting a deadbolt becomes a lock box, and an IGM201 or IGM202
 * name reporting a deadbolt becomes a mortise, each only at protocol 1.0 with lock version 0 and
 * DFU revision 0. resolve hands back the very same args when the shared toggle is off or no rule
 * matches; otherwise it builds new args that differ only in that code. LockTypeArgs is an
 * immutable pair whose static copy uses a bit mask to pick the fields kept from its source.
 */
package workarounds;

import co.bratezo.ble.lock.LockType;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import lock.ble.model.LockTypeKt;

import lockstatus.LockBluetoothVersion;

/**
 * Corrects the lock type reported by certain devices that advertise themselves as deadbolts.
 * */
public final class LockTypeResolver implements Toggled {
    public LockTypeArgs resolve(LockTypeArgs args) throws co.bratezo.ble.error.Exception.DecodingException {
        Intrinsics.checkParameterIsNotNull(args, "args");

        // isEnabled reads the one static flag in Toggle.ToggleState that every Toggled class
        // shares, so that flag switches all workarounds at once.
        if (!isEnabled()) { return args; }

        String bluetoothDeviceName = args.getBluetoothDeviceName();
        LockBluetoothVersion lockBluetoothVersion = args.getLockBluetoothVersion();

        LockType realLockType;
        // startsWith is called with ignoreCase false, so the prefix is case sensitive. "IGK302-x"
        // with a deadbolt code at protocol 1.0, lock version 0 and DFU revision 0 becomes
        // LOCK_BOX, while "igk302-x", or the same name at DFU revision 1, falls through.
        if (StringsKt.startsWith(bluetoothDeviceName, "IGK302", false)
                && LockTypeKt.toLockType(lockBluetoothVersion.getLockType()) == LockType.DEADBOLT
                && lockBluetoothVersion.getProtocolMajorVersion() == 1
                && lockBluetoothVersion.getProtocolMinorVersion() == 0
                && lockBluetoothVersion.getLockVersion() == 0
                && lockBluetoothVersion.getDfuRevisionNumber() == 0) {
            realLockType = LockType.LOCK_BOX;
        } else if (
                (StringsKt.startsWith(bluetoothDeviceName, "IGM201", false)
                        && LockTypeKt.toLockType(lockBluetoothVersion.getLockType()) == LockType.DEADBOLT
                        && lockBluetoothVersion.getProtocolMajorVersion() == 1
                        && lockBluetoothVersion.getProtocolMinorVersion() == 0
                        && lockBluetoothVersion.getLockVersion() == 0
                        && lockBluetoothVersion.getDfuRevisionNumber() == 0) ||

                        (StringsKt.startsWith(bluetoothDeviceName, "IGM202", false)
                                && LockTypeKt.toLockType(lockBluetoothVersion.getLockType()) == LockType.DEADBOLT
                                && lockBluetoothVersion.getProtocolMajorVersion() == 1
                                && lockBluetoothVersion.getProtocolMinorVersion() == 0
                                && lockBluetoothVersion.getLockVersion() == 0
                                && lockBluetoothVersion.getDfuRevisionNumber() == 0)) {
            // Reached when either IGM clause matches; the two clauses differ only in the name
            // prefix.
            realLockType = LockType.MORTISE;
        } else { return args; }



        // Under the Kotlin copy$default convention, each set mask bit keeps that field from the
        // source. 123 is binary 1111011, which leaves only bit 2 (value 4) clear, so only the
        // third argument, the new type's int code, is applied. The outer copy with mask 2 keeps
        // the device name and takes the rebuilt version.
        return LockTypeArgs.copy(args,
                                 LockBluetoothVersion.copy$default(lockBluetoothVersion,
                                                           0,
                                                           0,
                                                           realLockType.getIntValue$ble_sdk_release(),
                                                           0,
                                                           0,
                                                           0,
                                                           null,
                                                           123,
                                                           null),
                                 null,
                                 2,
                                 null);
    }

    /**
     * Immutable input and output of resolve; the constructor rejects null for both fields.
     */
    public static final class LockTypeArgs {
        private final LockBluetoothVersion lockBluetoothVersion;
        private final String bluetoothDeviceName;

        public LockTypeArgs(LockBluetoothVersion lockBluetoothVersion, String bluetoothDeviceName) {
            Intrinsics.checkParameterIsNotNull(lockBluetoothVersion, "lockBluetoothVersion");
            Intrinsics.checkParameterIsNotNull(bluetoothDeviceName, "bluetoothDeviceName");

            this.lockBluetoothVersion = lockBluetoothVersion;
            this.bluetoothDeviceName = bluetoothDeviceName;
        }

        /**
         * Mask bit 1 takes the version from the source and bit 2 takes the name, overriding
         * whatever was passed; the trailing Object is ignored. A field whose bit is clear must be
         * passed non-null, because the instance copy rejects null.
         */
        public static LockTypeArgs copy(LockTypeArgs source, LockBluetoothVersion lockBluetoothVersion, String bluetoothDeviceName, int mask, Object unused) {
            if ((mask & 1) != 0) {
                lockBluetoothVersion = source.lockBluetoothVersion;
            }

            if ((mask & 2) != 0) {
                bluetoothDeviceName = source.bluetoothDeviceName;
            }

            return source.copy(lockBluetoothVersion, bluetoothDeviceName);
        }

        public final LockTypeArgs copy(LockBluetoothVersion lockBluetoothVersion, String bluetoothDeviceName) {
            Intrinsics.checkParameterIsNotNull(lockBluetoothVersion, "lockBluetoothVersion");
            Intrinsics.checkParameterIsNotNull(bluetoothDeviceName, "bluetoothDeviceName");

            return new LockTypeArgs(lockBluetoothVersion, bluetoothDeviceName);
        }

        public String getBluetoothDeviceName()       { return bluetoothDeviceName;    }
        public LockBluetoothVersion getLockBluetoothVersion() { return lockBluetoothVersion; }

        /**
         * Identity short-cuts to true; otherwise both fields must match under Intrinsics.areEqual,
         * which treats two nulls as equal.
         */
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof LockTypeArgs) {
                    LockTypeArgs otherArgs = (LockTypeArgs)other;
                    if ( Intrinsics.areEqual(this.lockBluetoothVersion, otherArgs.lockBluetoothVersion)
                            && Intrinsics.areEqual(this.bluetoothDeviceName, otherArgs.bluetoothDeviceName)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        /**
         * Folds the two field hashes as 31 * hash(version) + hash(name), which agrees with equals;
         * a null field counts as 0.
         */
        public int hashCode() {
            LockBluetoothVersion version = this.lockBluetoothVersion;
            int result = (version != null ? version.hashCode() : 0) * 31;
            String name = this.bluetoothDeviceName;
            return result + (name != null ? name.hashCode() : 0);
        }

        public String toString() {
            return "Args(lockBluetoothVersion=" + this.lockBluetoothVersion + ", bluetoothDeviceName=" + this.bluetoothDeviceName + ")";
        }
    }

    /**
     * Delegates to the shared toggle; this instance itself is not consulted.
     */
    public boolean isEnabled() { return Toggled.ToggledHelper.isEnabled(this); }
}
