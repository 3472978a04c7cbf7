/*
 * Holds a power reading as three nullable values: battery level, an external power state code and
 * whether a battery is installed. Only batteryLevel is exposed through a getter. Equality and
 * hashing compare all three, null-safely.
 */
package lock.ble.model;

import kotlin.jvm.internal.Intrinsics;

public final class PowerState {
    private final Integer batteryLevel;
    private final Integer externalPowerState;
    private final Boolean batteryInstalled;

    public PowerState(
        Integer batteryLevel,
        Integer externalPowerState,
        Boolean batteryInstalled
    ) {
        this.batteryLevel = batteryLevel;
        this.externalPowerState = externalPowerState;
        this.batteryInstalled = batteryInstalled;
    }

    /**
     * May return null, so a caller unboxing the result to int must check for null first.
     */
    public final Integer getBatteryLevel() {
        return this.batteryLevel;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PowerState) {
                PowerState that = (PowerState) o;
                if (Intrinsics.areEqual(this.batteryLevel, that.batteryLevel) && Intrinsics.areEqual(this.externalPowerState, that.externalPowerState) && Intrinsics.areEqual(this.batteryInstalled, that.batteryInstalled)) {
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
        // Null fields count as 0, so with batteryLevel 50 and the other two fields null the hash
        // is 50 times 31 times 31 = 48050.
        int result = this.batteryLevel != null ? this.batteryLevel.hashCode() : 0;
        result = result * 31 + (this.externalPowerState != null ? this.externalPowerState.hashCode() : 0);
        result = result * 31 + (this.batteryInstalled != null ? this.batteryInstalled.hashCode() : 0);
        return result;
    }

    public String toString() {
        return "PowerState(batteryLevel=" + this.batteryLevel + ", externalPowerState=" + this.externalPowerState + ", batteryInstalled=" + this.batteryInstalled + ")";
    }
}
