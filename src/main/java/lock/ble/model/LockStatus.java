/*
 * Holds a lock's status report as fourteen values: a Boolean for the lock, ten Integers and three
 * Strings. LockStatusKt builds it field by field from a GetStatusResponse. Every field is a boxed
 * type or a String, so any of them can be null, and equals, hashCode and toString each treat null
 * as an ordinary value.
 */
package lock.ble.model;

import kotlin.jvm.internal.Intrinsics;

public final class LockStatus {
    /**
     * Boxed rather than primitive, so null stays distinct from false.
     */
    private final Boolean lockOpen;
    private final Integer nbNetworkStatus;
    private final Integer doorOpen;
    private final Integer wifiNetworkStatus;
    private final Integer nbNetworkSimCardStatus;
    private final Integer nbNetworkLastConnectionTime;
    private final String nbNetworkApn;
    private final Integer nbNetworkRsrp;
    private final Integer nbNetworkRssi;
    private final Integer nbNetworkRsrq;
    private final Integer nbNetworkSinr;
    private final String nbNetworkImsi;
    private final String nbNetworkCellId;
    private final Integer nbNetworkBand;

    /**
     * Takes the fields in declaration order. Ten of them are Integer and three are String, so
     * passing two same-typed values in the wrong order gives no compile error.
     */
    public LockStatus(
        Boolean lockOpen,
        Integer nbNetworkStatus,
        Integer doorOpen,
        Integer wifiNetworkStatus,
        Integer nbNetworkSimCardStatus,
        Integer nbNetworkLastConnectionTime,
        String nbNetworkApn,
        Integer nbNetworkRsrp,
        Integer nbNetworkRssi,
        Integer nbNetworkRsrq,
        Integer nbNetworkSinr,
        String nbNetworkImsi,
        String nbNetworkCellId,
        Integer nbNetworkBand
    ) {
        // Stores each argument as given, with no checks, so any mix of nulls is accepted.
        this.lockOpen = lockOpen;
        this.nbNetworkStatus = nbNetworkStatus;
        this.doorOpen = doorOpen;
        this.wifiNetworkStatus = wifiNetworkStatus;
        this.nbNetworkSimCardStatus = nbNetworkSimCardStatus;
        this.nbNetworkLastConnectionTime = nbNetworkLastConnectionTime;
        this.nbNetworkApn = nbNetworkApn;
        this.nbNetworkRsrp = nbNetworkRsrp;
        this.nbNetworkRssi = nbNetworkRssi;
        this.nbNetworkRsrq = nbNetworkRsrq;
        this.nbNetworkSinr = nbNetworkSinr;
        this.nbNetworkImsi = nbNetworkImsi;
        this.nbNetworkCellId = nbNetworkCellId;
        this.nbNetworkBand = nbNetworkBand;
    }

    /**
     * Returns true at once for the same instance, and false for null or any other type, since
     * instanceof fails on null.
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof LockStatus) {
                LockStatus that = (LockStatus) o;
                // Intrinsics.areEqual is null-safe: two null fields count as equal, and a null
                // never equals a non-null value. All fourteen fields must match.
                if (Intrinsics.areEqual(this.lockOpen, that.lockOpen) && Intrinsics.areEqual(this.nbNetworkStatus, that.nbNetworkStatus) && Intrinsics.areEqual(this.doorOpen, that.doorOpen) && Intrinsics.areEqual(this.wifiNetworkStatus, that.wifiNetworkStatus) && Intrinsics.areEqual(this.nbNetworkSimCardStatus, that.nbNetworkSimCardStatus) && Intrinsics.areEqual(this.nbNetworkLastConnectionTime, that.nbNetworkLastConnectionTime) && Intrinsics.areEqual(this.nbNetworkApn, that.nbNetworkApn) && Intrinsics.areEqual(this.nbNetworkRsrp, that.nbNetworkRsrp) && Intrinsics.areEqual(this.nbNetworkRssi, that.nbNetworkRssi) && Intrinsics.areEqual(this.nbNetworkRsrq, that.nbNetworkRsrq) && Intrinsics.areEqual(this.nbNetworkSinr, that.nbNetworkSinr) && Intrinsics.areEqual(this.nbNetworkImsi, that.nbNetworkImsi) && Intrinsics.areEqual(this.nbNetworkCellId, that.nbNetworkCellId) && Intrinsics.areEqual(this.nbNetworkBand, that.nbNetworkBand)) {
                    return true;
                }

                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public int hashCode() {
        // Multiplies the running result by 31 before adding each next field, with null counting as
        // 0. For example, with every field null except nbNetworkBand = 5, the earlier zeros stay 0
        // and the hash is 5.
        int result = this.lockOpen != null ? this.lockOpen.hashCode() : 0;
        result = result * 31 + (this.nbNetworkStatus != null ? this.nbNetworkStatus.hashCode() : 0);
        result = result * 31 + (this.doorOpen != null ? this.doorOpen.hashCode() : 0);
        result = result * 31 + (this.wifiNetworkStatus != null ? this.wifiNetworkStatus.hashCode() : 0);
        result = result * 31 + (this.nbNetworkSimCardStatus != null ? this.nbNetworkSimCardStatus.hashCode() : 0);
        result = result * 31 + (this.nbNetworkLastConnectionTime != null ? this.nbNetworkLastConnectionTime.hashCode() : 0);
        result = result * 31 + (this.nbNetworkApn != null ? this.nbNetworkApn.hashCode() : 0);
        result = result * 31 + (this.nbNetworkRsrp != null ? this.nbNetworkRsrp.hashCode() : 0);
        result = result * 31 + (this.nbNetworkRssi != null ? this.nbNetworkRssi.hashCode() : 0);
        result = result * 31 + (this.nbNetworkRsrq != null ? this.nbNetworkRsrq.hashCode() : 0);
        result = result * 31 + (this.nbNetworkSinr != null ? this.nbNetworkSinr.hashCode() : 0);
        result = result * 31 + (this.nbNetworkImsi != null ? this.nbNetworkImsi.hashCode() : 0);
        result = result * 31 + (this.nbNetworkCellId != null ? this.nbNetworkCellId.hashCode() : 0);
        result = result * 31 + (this.nbNetworkBand != null ? this.nbNetworkBand.hashCode() : 0);
        return result;
    }

    public String toString() {
        // Writes each of the fourteen fields by name in declaration order, and a null field prints
        // as null.
        return "LockStatus(lockOpen=" + this.lockOpen + ", nbNetworkStatus=" + this.nbNetworkStatus + ", doorOpen=" + this.doorOpen + ", wifiNetworkStatus=" + this.wifiNetworkStatus + ", nbNetworkSimCardStatus=" + this.nbNetworkSimCardStatus + ", nbNetworkLastConnectionTime=" + this.nbNetworkLastConnectionTime + ", nbNetworkApn=" + this.nbNetworkApn + ", nbNetworkRsrp=" + this.nbNetworkRsrp + ", nbNetworkRssi=" + this.nbNetworkRssi + ", nbNetworkRsrq=" + this.nbNetworkRsrq + ", nbNetworkSinr=" + this.nbNetworkSinr + ", nbNetworkImsi=" + this.nbNetworkImsi + ", nbNetworkCellId=" + this.nbNetworkCellId + ", nbNetworkBand=" + this.nbNetworkBand + ")";
    }
}
