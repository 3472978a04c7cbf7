/*
 * A package-private singleton holding the set of library versions used for the user agent.
 */
package platform.info;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The process-wide registrar of library versions. Its set is live: PlatformInfoProvider reads it
 * again on every call, so versions added to it later still appear.
 */
final class GlobalLibraryVersionRegistrar {
    private static final GlobalLibraryVersionRegistrar INSTANCE = new GlobalLibraryVersionRegistrar();

    /**
     * Copy-on-write, so a reader iterating the set is not disturbed by adds made at the same time.
     */
    private final Set<LibraryVersionInfo> versions = new CopyOnWriteArraySet<>();

    static GlobalLibraryVersionRegistrar getInstance() {
        return INSTANCE;
    }

    Set<LibraryVersionInfo> getRegisteredVersions() {
        return versions;
    }
}
