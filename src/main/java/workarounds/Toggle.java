/*
 * Holds a single static enabled flag, initialised to true, that every Toggle reads through
 * ToggleHelper. The toggle and state arguments are ignored, so all implementations switch
 * together.
 */
package workarounds;

public interface Toggle {
    static ToggleState state = ToggleState.instance;

    final class ToggleState {
        private static boolean enabled = true;

        static final ToggleState instance = new ToggleState();

        private ToggleState() {
            // don't allow instantiation
        }

        public static final boolean getEnabled(ToggleState state) { return enabled; }
    }

    abstract class ToggleHelper {
        public static boolean isEnabled(Toggle toggle) {
            return ToggleState.getEnabled(Toggle.state);
        }
    }
}
