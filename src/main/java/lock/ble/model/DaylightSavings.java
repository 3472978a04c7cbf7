/*
 * Holds one year's daylight-saving rule as four ints. toRule converts it into the message-layer
 * DaylightSavingRange, passing year, start, end and offset in that order. Equality and hashing
 * cover all four values.
 */
package lock.ble.model;

import app.ble.message.DaylightSavingRange;

public final class DaylightSavings {
    private final int year;
    private final int startTimeInSeconds;
    private final int endTimeInSeconds;
    private final int offset;

    public DaylightSavings(
        int year,
        int startTimeInSeconds,
        int endTimeInSeconds,
        int offset
    ) {
        this.year = year;
        this.startTimeInSeconds = startTimeInSeconds;
        this.endTimeInSeconds = endTimeInSeconds;
        this.offset = offset;
    }

    /**
     * Builds a new range on each call. The argument order must match DaylightSavingRange's
     * constructor: all four values are ints, so a swap would still compile.
     */
    public final DaylightSavingRange toRule() {
        return new DaylightSavingRange(this.year, this.startTimeInSeconds, this.endTimeInSeconds, this.offset);
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof DaylightSavings) {
                DaylightSavings that = (DaylightSavings) o;
                if (this.year == that.year && this.startTimeInSeconds == that.startTimeInSeconds && this.endTimeInSeconds == that.endTimeInSeconds && this.offset == that.offset) {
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
        // Folds the fields together with a multiplier of 31. For year 1 and all other fields 0,
        // the hash is 31 times 31 times 31 = 29791.
        int result = this.year;
        result = result * 31 + this.startTimeInSeconds;
        result = result * 31 + this.endTimeInSeconds;
        result = result * 31 + this.offset;
        return result;
    }

    @Override
    public String toString() {
        return "DaylightSavings(year=" + year + ", startTimeInSeconds=" + startTimeInSeconds + ", endTimeInSeconds=" + endTimeInSeconds + ", offset=" + offset + ')';
    }
}
