/*
 * Collects the UUID constants that the lock's Bluetooth LE code shares: one service UUID, four
 * characteristic UUIDs and three descriptor UUIDs, each parsed once when the class loads. The
 * characteristic UUIDs repeat the service UUID's last four groups and differ only in the first
 * group. The three descriptor constants hold the same value, so equals cannot tell them apart.
 */
package lock.ble.model;

import java.util.UUID;

public abstract class BleUuids {
    public static final UUID serviceUuid = UUID.fromString("5c3a1523-897e-45e1-b016-007107c96df6");
    public static final UUID characteristicUuidB = UUID.fromString("5c3a659e-897e-45e1-b016-007107c96df6");
    public static final UUID descriptorUuidC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID characteristicUuidD = UUID.fromString("5c3a659f-897e-45e1-b016-007107c96df6");
    public static final UUID descriptorUuidE = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID characteristicUuidF = UUID.fromString("5c3a65a0-897e-45e1-b016-007107c96df6");
    public static final UUID descriptorUuidG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID characteristicUuidH = UUID.fromString("5c3a69a1-897e-45e1-b016-007107c96df6");
}
