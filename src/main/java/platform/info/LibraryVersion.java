package platform.info;

public abstract class LibraryVersion {
    // Returns null when the version class is not available at runtime.
    public static String getVersion() {
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError ex) {
            return null;
        }
    }
}
