// Stand-in for a Bluetooth door lock device (a device; no registry serves it): on Robolectric's
// Bluetooth shadows it accepts the GATT connection with the service, characteristic and descriptor
// of BleUuids and answers the admin or guest handshake and the unlock, battery and time commands
// through the project's own messages, CBOR, packet and crypto code, holding its own key and password.
package lockdevice;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;

import app.ble.message.AdminConnectionStep1;
import app.ble.message.AdminConnectionStep2;
import app.ble.message.AdminConnectionStep3;
import app.ble.message.GetBatteryLevelRequest;
import app.ble.message.GetBatteryLevelResponse;
import app.ble.message.GetTimeRequest;
import app.ble.message.GetTimeResponse;
import app.ble.message.GuestConnectionStep1;
import app.ble.message.GuestConnectionStep2;
import app.ble.message.GuestConnectionStep3;
import app.ble.message.GuestConnectionStep4;
import app.ble.message.UnlockRequest;
import app.ble.message.UnlockResponse;
import app.cbor.CborDecoder;
import app.codec.ByteCodecKt;
import app.crypto.MessageEncoder;
import app.crypto.PayloadCodec;
import co.bratezo.ble.error.ExceptionKt;
import codec.Message;
import lock.ble.model.BleUuids;
import lock.ble.model.MessageAssembler;
import lock.ble.model.PairingData;
import nativelib.LockSide;

import org.json.JSONObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * A lock named {@code name} at {@code address}. Creating it puts its advertisement in range of the
 * LE scanner and makes its device accept GATT connections; {@link #getKey()} is the key string the
 * app connects with.
 */
public final class LockDevice {
    /**
     * 20 bytes is what a notification carries under the default ATT MTU of 23 less its 3-byte
     * header; this stub splits at 20 whatever MTU the app negotiates.
     */
    private static final int PACKET_SIZE = 20;
    private static final SecureRandom random = new SecureRandom();

    public final String name;
    public final String address;
    public final LockAdvertisement advertisement;
    private final byte[] adminKey = new byte[16];
    private final byte[] password = new byte[8];
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Battery level the lock reports. */
    public int batteryLevel = 87;
    /** How many unlock requests it carried out. */
    public int unlockCount;

    private ShadowBluetoothGatt gatt;
    private BluetoothGatt realGatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic characteristic;
    private MessageAssembler assembler;
    private LockSide.Admin adminSide;
    private LockSide.Guest guestSide;
    private LockSide session;

    public LockDevice(Context context, String name, String address) {
        this.name = name;
        this.address = address;
        random.nextBytes(adminKey);
        random.nextBytes(password);
        advertisement = new LockAdvertisement(context, name, address, manufacturerData());
        advertisement.advertise(context);
        ((ShadowBluetoothDevice) Shadow.extract(advertisement.device)).setGattConnectionInterceptor(this::accept);
    }

    /** Protocol 1.3, a deadbolt, paired. */
    public static byte[] manufacturerData() {
        return LockAdvertisement.manufacturerData(1, 3, 2, true);
    }

    /** The admin key string of this lock (PayloadCodec.encode of its PairingData). */
    public String getKey() throws Exception {
        return keyWithPassword(password);
    }

    /** This lock's admin key with another password. */
    public String keyWithPassword(byte[] password) throws Exception {
        PairingData data = new PairingData(name, 0, 2, 1, 3, 0, adminKey, password, null, null, null, 1, Arrays.copyOfRange(manufacturerData(), 1, 9));
        return PayloadCodec.instance.encode(data, "UTC");
    }

    /** A guest key string of this lock (a Credential.Guest, encoded the way PayloadCodec reads it). */
    public String getGuestKey() throws Exception {
        byte[] guestAesKey = new byte[16];
        random.nextBytes(guestAesKey);
        JSONObject json = new JSONObject()
                .put("guestAesKey", ByteCodecKt.toBase64String(guestAesKey))
                .put("guestToken", ByteCodecKt.toBase64String(LockSide.createGuestToken(adminKey, guestAesKey)))
                .put("password", ByteCodecKt.toBase64String(password));
        return MessageEncoder.instance.encryptRandom(json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The lock ends the link, as when it goes out of range. */
    public void dropConnection() {
        if (gatt != null) {
            gatt.notifyDisconnection(address);
        }
    }

    private void accept(BluetoothGatt newGatt) {
        realGatt = newGatt;
        gatt = Shadow.extract(newGatt);
        app = gatt.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(BleUuids.serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic = new BluetoothGattCharacteristic(BleUuids.characteristicUuidB,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(BleUuids.descriptorUuidC, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        gatt.addDiscoverableService(service);
        gatt.allowCharacteristicNotification(characteristic);
        gatt.setGattCallback(new LockCallback());
        assembler = null;
        session = null;
        handler.post(() -> gatt.notifyConnection(address));
    }

    /** Passes every callback to the app, and sees what the app wrote. */
    private final class LockCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
            if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                session = null;
                adminSide = null;
                guestSide = null;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
            // Notifications on: the lock opens the admin handshake with its nonce.
            if (Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                adminSide = new LockSide.Admin(adminKey);
                byte[] nonce = adminSide.createStep1();
                handler.post(() -> send(new AdminConnectionStep1(nonce)));
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic written, int status) {
            app.onCharacteristicWrite(g, written, status);
            byte[] packet = written.getValue().clone();
            handler.post(() -> receive(packet));
        }
    }

    private void receive(byte[] packet) {
        try {
            if (assembler == null) {
                assembler = new MessageAssembler();
            }
            if (!assembler.addPacket(packet)) {
                return;
            }
            byte[] payload = assembler.getBuffer();
            assembler = null;
            if (session != null) {
                payload = session.decrypt(payload);
                if (payload == null) {
                    // Not sent under this connection's session key.
                    gatt.notifyDisconnection(address);
                    return;
                }
            }
            answer(CborDecoder.decode(payload));
        } catch (Exception e) {
            assembler = null;
            throw new IllegalStateException("Lock stand-in could not read a message", e);
        }
    }

    private void answer(Message message) {
        Map<Integer, Object> fields = message.toFieldMap();
        Integer operationId = (Integer) fields.get(100);
        if (message instanceof AdminConnectionStep2) {
            boolean accepted = adminSide != null && adminSide.receiveStep2((byte[]) fields.get(11));
            send(new AdminConnectionStep3(accepted));
            if (accepted) {
                session = adminSide;
            }
        } else if (message instanceof GuestConnectionStep1) {
            guestSide = new LockSide.Guest(adminKey);
            byte[] nonce = guestSide.receiveStep1((byte[]) fields.get(11));
            if (nonce == null) {
                // A token made for another lock: the lock drops the link.
                gatt.notifyDisconnection(address);
            } else {
                send(new GuestConnectionStep2(nonce));
            }
        } else if (message instanceof GuestConnectionStep3) {
            boolean accepted = guestSide != null && guestSide.receiveStep3((byte[]) fields.get(11));
            send(new GuestConnectionStep4(accepted));
            if (accepted) {
                session = guestSide;
            }
        } else if (session == null) {
            gatt.notifyDisconnection(address);
        } else {
            boolean passwordOk = Arrays.equals(password, (byte[]) fields.get(11));
            int result = passwordOk ? 0 : ExceptionKt.RESULT_INVALID_KEY;
            if (message instanceof UnlockRequest) {
                if (passwordOk) {
                    unlockCount++;
                }
                send(new UnlockResponse(result, operationId));
            } else if (message instanceof GetBatteryLevelRequest) {
                send(passwordOk ? new GetBatteryLevelResponse(0, batteryLevel, 0, true, operationId)
                        : new GetBatteryLevelResponse(result, null, null, null, operationId));
            } else if (message instanceof GetTimeRequest) {
                send(new GetTimeResponse(result, passwordOk ? (int) (System.currentTimeMillis() / 1000) : null, operationId));
            }
        }
    }

    /** Encrypts once the session is up, frames with the length header, notifies in packets. */
    private void send(Message message) {
        try {
            byte[] payload = message.encode();
            if (session != null) {
                payload = session.encrypt(payload);
            }
            byte[] header = ByteCodecKt.messageLengthToHeader(payload.length);
            byte[] bytes = Arrays.copyOf(header, header.length + payload.length);
            System.arraycopy(payload, 0, bytes, header.length, payload.length);
            for (int start = 0; start < bytes.length; start += PACKET_SIZE) {
                characteristic.setValue(Arrays.copyOfRange(bytes, start, Math.min(start + PACKET_SIZE, bytes.length)));
                // Called directly, on this thread, in a loop; Android delivers each notification
                // asynchronously and from API 33 calls the three-argument onCharacteristicChanged,
                // so a callback overriding only that overload receives nothing here.
                app.onCharacteristicChanged(realGatt, characteristic);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Lock stand-in could not send " + message, e);
        }
    }
}
