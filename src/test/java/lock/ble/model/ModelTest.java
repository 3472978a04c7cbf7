/*
 * Checks how a GetStatusResponse maps to LockStatus, and the JSON and string forms of PairingData.
 */
package lock.ble.model;

import static org.junit.Assert.*;

import app.ble.message.GetStatusResponse;
import org.json.JSONObject;
import org.junit.Test;

public class ModelTest {
    @Test
    public void toLockStatusKeepsEveryReading() {
        GetStatusResponse response = new GetStatusResponse(0, true, 1, 2, 3, 4, 5, "apn", 6, 7, 8, 9, "imsi", "cell", 10, 11);
        // The response's leading 0 and trailing 11 have no counterpart in LockStatus; every value
        // between them is carried over in order.
        assertEquals(new LockStatus(true, 1, 2, 3, 4, 5, "apn", 6, 7, 8, 9, "imsi", "cell", 10),
                LockStatusKt.toLockStatus(response));
    }

    @Test
    public void pairingDataToJson() throws Exception {
        PairingData data = new PairingData("IGP1", 7, 5, 1, 2, 3, new byte[]{1, 2, 3}, null, null,
                "1234", 60, 4, new byte[8]);
        JSONObject json = data.toJson();
        assertEquals("IGP1", json.getString("lockName"));
        assertEquals(3, json.getInt("dfuRevisionNumber"));
        // Byte arrays are written as Base64: {1, 2, 3} gives "AQID" and eight zero bytes give
        // "AAAAAAAAAAA=".
        assertEquals("AQID", json.getString("adminKey"));
        assertEquals("AAAAAAAAAAA=", json.getString("bluetoothAdvertisementData"));
        // No password key is written for this data.
        assertFalse(json.has("password"));
        assertEquals(60, json.getInt("gmtOffset"));
        // Its string form, as logs print it, holds neither the admin key nor the master code.
        assertFalse(data.toString().contains("010203") || data.toString().contains("1234"));
    }
}
