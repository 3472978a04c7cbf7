package callbacks;

/**
 * Marker for callback types (the functional interfaces extend it); declares no methods.
 */
public interface Callback {
}
