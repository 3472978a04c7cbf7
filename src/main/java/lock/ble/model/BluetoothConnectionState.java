package lock.ble.model;

/**
 * The custom type that represents a state of the Bluetooth connection.
 *
 * @param state the new state of the Bluetooth connection.
 * @param status the status of the BluetoothConnectionState.
 */
public final class BluetoothConnectionState {
    private final int state;
    private final int status;

    public BluetoothConnectionState(
        int state,
        int status
    ) {
        this.state = state;
        this.status = status;
    }

    public final int getState() {
        return this.state;
    }

    /**
     * Equal only when both state and status match; hashCode uses the same two fields, so equal
     * values always hash alike.
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof BluetoothConnectionState) {
                BluetoothConnectionState that = (BluetoothConnectionState)o;
                if (this.state == that.state && this.status == that.status) {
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
        int result = this.state;
        // For example, state 2 and status 0 give 2 * 31 + 0 = 62.
        return result * 31 + this.status;
    }

    @Override
    public String toString() {
        return "BluetoothConnectionState(state=" + state + ", status=" + status + ')';
    }
}
