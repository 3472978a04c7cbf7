package platform.info;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class PlatformInfoProvider implements UserAgentPublisher {

    private final String name;
    private final GlobalLibraryVersionRegistrar infoSource;

    /**
     * The Set passed on here comes from container.setOf(LibraryVersionInfo.class).
     */
    private static UserAgentPublisher create(ComponentContainer container) {
        return new PlatformInfoProvider(
                container.setOf(LibraryVersionInfo.class),
                GlobalLibraryVersionRegistrar.getInstance());
    }

    public static Component component() {
        return Component.builder(UserAgentPublisher.class)
                .add(Dependency.setOf(LibraryVersionInfo.class))
                .factory(container -> PlatformInfoProvider.create(container))
                .build();
    }

    /**
     * The name is formatted once here, while infoSource.getRegisteredVersions() is read again
     * on every call to getUserAgent().
     */
    PlatformInfoProvider(Set set, GlobalLibraryVersionRegistrar infoSource) {
        this.name = formatInfo(set);
        this.infoSource = infoSource;
    }

    /**
     * Each element contributes getLibraryName() + "/" + getVersion(), separated by single spaces in
     * iteration order. For example, two elements giving ("x", "1") and ("y", "2") produce
     * "x/1 y/2". An empty set gives "".
     */
    private static String formatInfo(Set set) {
        StringBuilder userAgent = new StringBuilder();
        for (Iterator<LibraryVersionInfo> iterator = set.iterator(); iterator.hasNext(); ) {
            LibraryVersionInfo component = iterator.next();
            userAgent.append(component.getLibraryName());
            userAgent.append('/');
            userAgent.append(component.getVersion());
            if (iterator.hasNext()) {
                userAgent.append(' ');
            }
        }
        return userAgent.toString();
    }

    @Override
    public String getUserAgent() {
        // An empty source set returns the name alone, with no trailing space.
        if (infoSource.getRegisteredVersions().isEmpty()) {
            return name;
        } else {
            return name + ' ' + formatInfo(infoSource.getRegisteredVersions());
        }
    }

}
