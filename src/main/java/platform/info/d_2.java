package platform.info;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The process-wide registrar of library versions. Its set is live: PlatformInfoProvider reads it
 * again on every call, so versions added to it later still appear.
 */
final class d_2 {
    private static final d_2 INSTANCE = new d_2();

    private final Set<f_2> versions = new CopyOnWriteArraySet<>();

    static d_2 a() {
        return INSTANCE;
    }

    Set<f_2> b() {
        return versions;
    }
}
