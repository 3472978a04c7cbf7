/*
 * Sub-interface whose helper just forwards to Toggle's shared enabled flag.
 */
package workarounds;

public interface Toggled extends Toggle {
    abstract class ToggledHelper {
        public static boolean isEnabled(Toggled toggled) {
            return Toggle.ToggleHelper.isEnabled(toggled);
        }
    }
}
