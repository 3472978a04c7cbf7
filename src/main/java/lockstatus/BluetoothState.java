/*
 * Enumerates the four adapter power states and translates Android's BluetoothAdapter state codes
 * into them through the parser held in the static Companion field.
 */
package lockstatus;

import android.bluetooth.BluetoothAdapter;

import kotlin.jvm.internal.DefaultConstructorMarker;

import co.bratezo.ble.error.Exception.DecodingException;

public enum BluetoothState {
    ON,
    OFF,
    TURNING_ON,
    TURNING_OFF;

    public static final BluetoothState.BluetoothStateParser Companion = new BluetoothState.BluetoothStateParser((DefaultConstructorMarker) null);

    public static final class BluetoothStateParser {
        /**
         * Only the four BluetoothAdapter STATE_ power constants map to a value. Any other int
         * raises DecodingException rather than returning null, so callers must catch it.
         */
        public final BluetoothState fromCode(int code) throws DecodingException {
            BluetoothState state;
            switch (code) {
                case BluetoothAdapter.STATE_OFF:
                    state = BluetoothState.OFF;
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    state = BluetoothState.TURNING_ON;
                    break;
                case BluetoothAdapter.STATE_ON:
                    state = BluetoothState.ON;
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    state = BluetoothState.TURNING_OFF;
                    break;
                default:
                    throw new DecodingException("Failed to derive Bluetooth state from int: " + code);
            }

            return state;
        }

        private BluetoothStateParser() {
        }

        /**
         * Builds a parser; the marker is ignored and the private constructor does the work.
         */
        public BluetoothStateParser(DefaultConstructorMarker marker) {
            this();
        }
    }
}
