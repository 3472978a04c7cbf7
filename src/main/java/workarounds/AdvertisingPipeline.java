/*
 * Passes advertising details through the registered actions and keeps the latest accepted result.
 * Only ScanIntervalFilter entries take part: each one builds ScanArgs and asks accepts, and if
 * that returns true, the result becomes the details that filter returns. Other action types are
 * skipped, and input that no filter accepts comes back unchanged.
 */
package workarounds;

import android.bluetooth.le.ScanSettings;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import lockstatus.AdvertisingDetails;

public final class AdvertisingPipeline {
    /**
     * Only ScanIntervalFilter is registered.
     */
    private final List<Toggled> actions = CollectionsKt.listOf(new ScanIntervalFilter());

    public final AdvertisingDetails process(AdvertisingDetails advertisingDetails, String bluetoothDeviceName, ScanSettings scanSettings) throws co.bratezo.ble.error.Exception.DecodingException {
        Intrinsics.checkParameterIsNotNull(advertisingDetails, "advertisingDetails");
        Intrinsics.checkParameterIsNotNull(bluetoothDeviceName, "bluetoothDeviceName");
        Intrinsics.checkParameterIsNotNull(scanSettings, "scanSettings");
        AdvertisingDetails accumulator = advertisingDetails;
        Iterator<Toggled> iterator = actions.iterator(); while(iterator.hasNext()) {
            Toggled action = iterator.next();
            if (action instanceof ScanIntervalFilter) {
                // Args are built from the original details, not from the accumulator, so with
                // several filters only the last accepted one decides the output.
                ScanIntervalFilter.ScanArgs args = new ScanIntervalFilter.ScanArgs(advertisingDetails, bluetoothDeviceName, scanSettings);
                ScanIntervalFilter filter = (ScanIntervalFilter)action;
                if (filter.accepts(args)) {
                    accumulator = filter.filter(args).getAdvertisingDetails();
                }
            }
        }

        return accumulator;
    }
}
