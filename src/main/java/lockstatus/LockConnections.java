/*
 * Holds the current admin, guest and pairing connections for one lock and passes payloads through
 * them. encode encrypts and decode decrypts, and both go through one synchronized transform, so
 * concurrent calls on the same instance run one at a time. The admin connection takes precedence
 * over the guest one; with neither set, payloads pass through unchanged. The pairing connection is
 * only stored and returned, and disconnect closes and clears the session.
 */
package lockstatus;

import co.bratezo.ble.error.Exception.CommandDeliveryException;
import co.bratezo.ble.lock.crypto.AdminConnection;
import co.bratezo.ble.lock.crypto.GuestConnection;
import co.bratezo.ble.lock.crypto.PairingConnection;

import kotlin.jvm.internal.Intrinsics;

public final class LockConnections {
    private PairingConnection pairingConnection;
    private AdminConnection adminConnection;
    private GuestConnection guestConnection;

    /**
     * Synchronizing here, rather than in construct and deconstruct, covers both directions with
     * the same lock on this object.
     */
    private final synchronized byte[] transform(boolean encoding, byte[] message) throws CommandDeliveryException {
        return encoding ? this.construct(message) : this.deconstruct(message);
    }

    // Without an admin or guest connection the message is returned unchanged.
    private final byte[] deconstruct(byte[] message) throws CommandDeliveryException {
        // Read into a local so that the null check and the call use the same reference.
        AdminConnection adminConnection = this.adminConnection;
        if (adminConnection != null) {
            // A null result from decrypt is turned into CommandDeliveryException, so callers never
            // receive null on this path.
            message = adminConnection.decrypt(message);
            if (message == null) {
                throw new CommandDeliveryException("Failed to deconstruct message from admin connection.");
            }
        } else {
            GuestConnection guestConnection = this.guestConnection;
            if (guestConnection != null) {
                message = guestConnection.decrypt(message);
                if (message == null) {
                    throw new CommandDeliveryException("Failed to deconstruct message from guest connection.");
                }
            }
        }
        return message;
    }

    // Without an admin or guest connection the message is returned unchanged.
    private final byte[] construct(byte[] message) throws CommandDeliveryException {
        AdminConnection adminConnection = this.adminConnection;
        if (adminConnection != null) {
            message = adminConnection.encrypt(message);
            if (message == null) {
                throw new CommandDeliveryException("Failed to construct message for admin connection.");
            }
        } else {
            // The guest connection is only consulted when no admin connection is set, even if both
            // are present.
            GuestConnection guestConnection = this.guestConnection;
            if (guestConnection != null) {
                message = guestConnection.encrypt(message);
                if (message == null) {
                    throw new CommandDeliveryException("Failed to construct message for guest connection.");
                }
            }
        }
        return message;
    }

    /**
     * Only the admin and guest connections are closed; the pairing connection is dropped without a
     * close call. All three are cleared, so later encode and decode calls pass payloads through
     * unchanged.
     */
    public final void disconnect() {
        if (this.adminConnection != null) {
            this.adminConnection.close();
        }

        if (this.guestConnection != null) {
            this.guestConnection.close();
        }

        this.pairingConnection = null;
        this.adminConnection = null;
        this.guestConnection = null;
    }

    public final void setAdminConnection(AdminConnection adminConnection) {
        this.adminConnection = adminConnection;
    }

    public final void setGuestConnection(GuestConnection guestConnection) {
        this.guestConnection = guestConnection;
    }

    public final void setPairingConnection(PairingConnection pairingConnection) {
        this.pairingConnection = pairingConnection;
    }

    public final byte[] decode(byte[] payload) throws CommandDeliveryException {
        Intrinsics.checkParameterIsNotNull(payload, "payload");
        return this.transform(false, payload);
    }

    /**
     * The payload must be non-null, or the parameter check fails.
     */
    public final byte[] encode(byte[] payload) throws CommandDeliveryException {
        Intrinsics.checkParameterIsNotNull(payload, "payload");
        return this.transform(true, payload);
    }

    public final PairingConnection getPairingConnection() {
        return this.pairingConnection;
    }
}
