package lock.ble.model;

import app.ble.message.GetStatusResponse;
import app.util.l_2;

public abstract class LockStatusKt {
    /**
     * Copies each reading across unchanged; getNbNetworkLastConnectedTime feeds
     * nbNetworkLastConnectionTime. Argument order must match the LockStatus constructor.
     */
    public static final LockStatus toLockStatus(GetStatusResponse response) {
        l_2.g(response, "$this$toLockStatus");
        return new LockStatus(response.getLockOpen(), response.getNbNetworkStatus(), response.getDoorOpen(), response.getWifiNetworkStatus(), response.getNbNetworkSimCardStatus(), response.getNbNetworkLastConnectedTime(), response.getNbNetworkApn(), response.getNbNetworkRsrp(), response.getNbNetworkRssi(), response.getNbNetworkRsrq(), response.getNbNetworkSinr(), response.getNbNetworkImsi(), response.getNbNetworkCellId(), response.getNbNetworkBand());
    }
}
