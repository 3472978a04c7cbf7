/*
 * Converts a decoded GetStatusResponse into a LockStatus, copying each of the fourteen values
 * straight across with no checks or conversions.
 */
package lock.ble.model;

import app.ble.message.GetStatusResponse;
import kotlin.jvm.internal.Intrinsics;

public abstract class LockStatusKt {
    /**
     * The argument order must follow the LockStatus constructor, and
     * getNb_network_last_connected_time fills nbNetworkLastConnectionTime.
     */
    public static final LockStatus toLockStatus(GetStatusResponse response) {
        Intrinsics.checkParameterIsNotNull(response, "$this$toLockStatus");
        return new LockStatus(response.getLock_open(), response.getNb_network_status(), response.getDoor_open(), response.getWifi_network_status(), response.getNb_network_sim_card_status(), response.getNb_network_last_connected_time(), response.getNb_network_apn(), response.getNb_network_rsrp(), response.getNb_network_rssi(), response.getNb_network_rsrq(), response.getNb_network_sinr(), response.getNb_network_imsi(), response.getNb_network_cell_id(), response.getNb_network_band());
    }
}
