/*
 * Callback subtype that declares no methods of its own.
 */
package functional;

import callbacks.Callback;

public interface Marker extends Callback {
}
