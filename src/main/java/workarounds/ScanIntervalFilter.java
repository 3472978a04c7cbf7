/*
 * Estimates how often each named device advertises and, when recent sightings come fast enough,
 * returns its advertising details with the lock status flagged. AdvertisingPipeline first calls
 * accepts, which admits only certain IGM201 and IGM202 name and firmware combinations, and then
 * calls filter. filter stamps the current time for the name in lastSeenAt and appends the gap
 * since the previous stamp to a per-name RecentIntervals queue of five in smoothedIntervals. An
 * average below 250 ms yields copied args with the status set. Both maps live on the instance and
 * are touched only under the lastSeenAt lock, so history builds up across calls and a new instance
 * starts empty.
 */
package workarounds;

import android.bluetooth.le.ScanSettings;

import co.bratezo.ble.lock.LockType;

import java.util.HashMap;
import java.util.LinkedList;

import kotlin.collections.CollectionsKt;

import lock.ble.model.LockTypeKt;

import lockstatus.AdvertisingDetails;
import lockstatus.LockStatus;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Tracks how often each device advertises and marks its lock status as active while the
 * average of the recent advertising intervals stays below 250 ms.
 * */
public final class ScanIntervalFilter extends BaseAction {

    /**
     * Returns either the given args object unchanged or a copy whose only difference is the lock
     * status.
     */
    public ScanArgs filter(ScanArgs args) {
        Intrinsics.checkParameterIsNotNull(args, "args");

        String bluetoothDeviceName = args.getBluetoothDeviceName();
        AdvertisingDetails advertisingDetails = args.getAdvertisingDetails();

        double avgInterval;
        // This is wall-clock time: if the clock steps backwards, the next gap is negative and
        // drags the average down.
        long nowMilliseconds = System.currentTimeMillis();

        // This lock also guards smoothedIntervals, which is only read or written inside this
        // block.
        synchronized (lastSeenAt) {
            Long lastSeenMilliseconds = lastSeenAt.get(bluetoothDeviceName);
            // The stamp is stored before any early return, so first sightings and active-status
            // sightings still move the reference point for the next gap.
            lastSeenAt.put(bluetoothDeviceName, nowMilliseconds);

            if (lastSeenMilliseconds == null) {
                // no state, can't filter
                return args;
            }

            // don't toggle display for an active lock
            if (advertisingDetails.getLockStatus().getActive()) { return args; }

            // Example: stamps at 1,000 and 1,180 ms give a gap of 180.
            long interval = nowMilliseconds - lastSeenMilliseconds;
            if (!smoothedIntervals.containsKey(bluetoothDeviceName)) {
                // Each device keeps five gaps; addInterval evicts older ones.
                smoothedIntervals.put(bluetoothDeviceName, new RecentIntervals(5));
            }

            RecentIntervals intervals = smoothedIntervals.get(bluetoothDeviceName);
            // Cannot be null here, since the key was inserted just above within the same lock.
            if (intervals == null) {
                Intrinsics.throwNpe();
            }
            intervals.addInterval(interval);

            intervals = smoothedIntervals.get(bluetoothDeviceName);
            if (intervals == null) {
                Intrinsics.throwNpe();
            }
            // Takes the mean of the stored gaps as a double. Gaps of 200, 220, 240, 260 and 280
            // average 240, which is below 250, so the status is set. A sixth gap of 300 evicts
            // 200, and the new mean of 260 leaves args unchanged. A device with one recorded gap
            // is judged on that gap alone.
            avgInterval = CollectionsKt.averageOfLong(intervals);
        }

        // a device advertising this often is reported as active
        if (avgInterval < 250) {
           // The AdvertisingDetails copy with mask 1 keeps its first field and takes the rebuilt
           // status. The LockStatus copy with mask 6 keeps its second and third fields and sets
           // the first to true. The ScanArgs copy with mask 6 keeps the name and settings and
           // takes the new details.
           return ScanArgs.copy(
                   args,
                   AdvertisingDetails.copy$default(
                           advertisingDetails,
                           null,
                           LockStatus.copy$default(
                                   advertisingDetails.getLockStatus(),
                                   true,
                                   false,
                                   null, 6,
                                   null),
                           1,
                           null),
                   null,
                   null,
                   6,
                   null
           );
        }

        return args;
    }

    /**
     * Last sighting time in milliseconds per device name; entries are never removed, so the map
     * grows with each distinct name seen.
     */
    private HashMap<String, Long> lastSeenAt = new HashMap<>();
    /**
     * Recent gaps per device name, created the first time a gap is recorded for that name.
     */
    private HashMap<String, RecentIntervals> smoothedIntervals = new HashMap<>();

    /**
     * The cheap prefix check runs first, so names not starting with IGM skip the version decoding.
     * Three combinations pass, all at protocol 1.0 and lock version 0: IGM201 or IGM202 reporting
     * a deadbolt with DFU revision 0, or IGM202 reporting a mortise with DFU revision 1. Matching
     * is case sensitive.
     */
    public boolean accepts(ScanArgs args) throws co.bratezo.ble.error.Exception.DecodingException {
        Intrinsics.checkParameterIsNotNull(args, "args");

        String bluetoothDeviceName = args.getBluetoothDeviceName();
        if (!StringsKt.startsWith(bluetoothDeviceName, "IGM", false)) {
            return false;
        }

        AdvertisingDetails advertisingDetails = args.getAdvertisingDetails();
        return (StringsKt.startsWith(bluetoothDeviceName, "IGM201", false)
                    && LockTypeKt.toLockType(advertisingDetails.getLockBluetoothVersion().getLockType()) == LockType.DEADBOLT
                    && advertisingDetails.getLockBluetoothVersion().getProtocolMajorVersion() == 1
                    && advertisingDetails.getLockBluetoothVersion().getProtocolMinorVersion() == 0
                    && advertisingDetails.getLockBluetoothVersion().getLockVersion() == 0
                    && advertisingDetails.getLockBluetoothVersion().getDfuRevisionNumber() == 0)
                        ||
                (StringsKt.startsWith(bluetoothDeviceName, "IGM202", false)
                        && LockTypeKt.toLockType(advertisingDetails.getLockBluetoothVersion().getLockType()) == LockType.DEADBOLT
                        && advertisingDetails.getLockBluetoothVersion().getProtocolMajorVersion() == 1
                        && advertisingDetails.getLockBluetoothVersion().getProtocolMinorVersion() == 0
                        && advertisingDetails.getLockBluetoothVersion().getLockVersion() == 0
                        && advertisingDetails.getLockBluetoothVersion().getDfuRevisionNumber() == 0)
                        ||
                (StringsKt.startsWith(bluetoothDeviceName, "IGM202", false)
                        && LockTypeKt.toLockType(advertisingDetails.getLockBluetoothVersion().getLockType()) == LockType.MORTISE
                        && advertisingDetails.getLockBluetoothVersion().getProtocolMajorVersion() == 1
                        && advertisingDetails.getLockBluetoothVersion().getProtocolMinorVersion() == 0
                        && advertisingDetails.getLockBluetoothVersion().getLockVersion() == 0
                        && advertisingDetails.getLockBluetoothVersion().getDfuRevisionNumber() == 1);
    }

    /**
     * Immutable input and output of filter; scanSettings has no getter and is carried only through
     * copy, equals, hashCode and toString.
     */
    public static final class ScanArgs {
        private final AdvertisingDetails advertisingDetails;
        private final String bluetoothDeviceName;
        private final ScanSettings scanSettings;

        public ScanArgs(AdvertisingDetails advertisingDetails, String bluetoothDeviceName, ScanSettings scanSettings) {
            Intrinsics.checkParameterIsNotNull(advertisingDetails, "advertisingDetails");
            Intrinsics.checkParameterIsNotNull(bluetoothDeviceName, "bluetoothDeviceName");
            Intrinsics.checkParameterIsNotNull(scanSettings, "scanSettings");

            this.advertisingDetails = advertisingDetails;
            this.bluetoothDeviceName = bluetoothDeviceName;
            this.scanSettings = scanSettings;
        }

        /**
         * Mask bits choose which fields come from source: 1 for details, 2 for name, 4 for
         * settings. The trailing Object is ignored.
         */
        public static ScanArgs copy(ScanArgs source, AdvertisingDetails advertisingDetails, String bluetoothDeviceName, ScanSettings scanSettings, int mask, Object unused) {
            if ((mask & 1) != 0) {
                advertisingDetails = source.advertisingDetails;
            }

            if ((mask & 2) != 0) {
                bluetoothDeviceName = source.bluetoothDeviceName;
            }

            if ((mask & 4) != 0) {
                scanSettings = source.scanSettings;
            }

            // A field whose bit is clear must be passed non-null, because this instance copy
            // rejects null.
            return source.copy(advertisingDetails, bluetoothDeviceName, scanSettings);
        }

        public final ScanArgs copy(AdvertisingDetails advertisingDetails, String bluetoothDeviceName, ScanSettings scanSettings) {
            Intrinsics.checkParameterIsNotNull(advertisingDetails, "advertisingDetails");
            Intrinsics.checkParameterIsNotNull(bluetoothDeviceName, "bluetoothDeviceName");
            Intrinsics.checkParameterIsNotNull(scanSettings, "scanSettings");

            return new ScanArgs(advertisingDetails, bluetoothDeviceName, scanSettings);
        }

        public AdvertisingDetails getAdvertisingDetails() { return advertisingDetails; }
        public String getBluetoothDeviceName() { return bluetoothDeviceName; }

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof ScanArgs) {
                    ScanArgs otherArgs = (ScanArgs)other;
                    if (Intrinsics.areEqual(this.advertisingDetails, otherArgs.advertisingDetails) && Intrinsics.areEqual(this.bluetoothDeviceName, otherArgs.bluetoothDeviceName) && Intrinsics.areEqual(this.scanSettings, otherArgs.scanSettings)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        /**
         * Folds the three field hashes with multiplier 31 in declaration order, which agrees with
         * equals.
         */
        public int hashCode() {
            AdvertisingDetails details = this.advertisingDetails;
            int result = (details != null ? details.hashCode() : 0) * 31;
            String name = this.bluetoothDeviceName;
            result = (result + (name != null ? name.hashCode() : 0)) * 31;
            ScanSettings settings = this.scanSettings;
            return result + (settings != null ? settings.hashCode() : 0);
        }

        public String toString() {
            return "Args(advertisingDetails=" + this.advertisingDetails + ", bluetoothDeviceName=" + this.bluetoothDeviceName + ", scanSettings=" + this.scanSettings + ")";
        }
    }

    /**
     * Keeps at most {@code capacity} of the most recent intervals, dropping the oldest first.
     * */
    private static final class RecentIntervals extends LinkedList {
        /**
         * Fixed at construction; filter uses 5. A capacity of 0 would make addInterval call remove
         * on an empty list, which throws NoSuchElementException.
         */
        private final int capacity;

        public RecentIntervals(int capacity) {
            this.capacity = capacity;
        }

        public boolean removeValue(Long value) {
            return super.remove(value);
        }

        /**
         * Anything that is not a Long is reported as absent without searching, so an Integer 5
         * never matches a stored Long 5.
         */
        public final boolean remove(Object value) {
            return value instanceof Long ?
                    removeValue((Long) value)
                :
                    false
            ;
        }

        /**
         * The no-argument remove drops the head, which holds the oldest gap because new gaps go on
         * the tail. Checking before adding keeps the size at or below capacity: with capacity 5
         * and gaps 1 to 5 stored, adding 6 leaves 2 to 6.
         */
        public boolean addInterval(long interval) {
            if (size() >= capacity) {
                remove();
            }

            return super.add(interval);
        }

        /**
         * Routes plain add through the capacity check; a non-Number argument throws
         * ClassCastException.
         */
        public boolean add(Object interval) {
            return addInterval(((Number) interval).longValue());
        }

        public boolean containsValue(Long element) {
            return super.contains(element);
        }

        public final boolean contains(Object element) {
            return element instanceof Long ?
                    containsValue((Long) element)
                :
                    false;
        }

        public int indexOfValue(Long element) {
            return super.indexOf(element);
        }

        public final int indexOf(Object element) {
            return element instanceof Long ?
                    indexOfValue((Long) element)
                :
                    -1;
        }

        public int lastIndexOfValue(Long element) {
            return super.lastIndexOf(element);
        }

        public final int lastIndexOf(Object element) {
            return element instanceof Long ?
                    lastIndexOfValue((Long) element)
                :
                    -1;
        }

        public int count() {
            return super.size();
        }

        /**
         * size goes through count to LinkedList's size, so the capacity check in addInterval reads
         * the real element count.
         */
        public final int size() {
            return count();
        }
    }


    /**
     * Empty holder with no members; the public constructor ignores its marker argument.
     */
    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
    /**
     * Single shared Companion, built with a null marker.
     */
    public static final Companion companion = new Companion(null);
}
