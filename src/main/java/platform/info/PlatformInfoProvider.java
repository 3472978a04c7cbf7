package platform.info;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class PlatformInfoProvider implements i_2 {

    private final String name;
    private final d_2 infoSource;

    /**
     * The Set passed on here comes from container.setOf(f_2.class).
     */
    private static i_2 create(ComponentContainer container) {
        return new PlatformInfoProvider(
                container.setOf(f_2.class),
                d_2.a());
    }

    public static Component component() {
        return Component.builder(i_2.class)
                .add(Dependency.setOf(f_2.class))
                .factory(container -> PlatformInfoProvider.create(container))
                .build();
    }

    /**
     * The name is formatted once here, while infoSource.b() is read again on every call to a().
     */
    PlatformInfoProvider(Set set, d_2 infoSource) {
        this.name = formatInfo(set);
        this.infoSource = infoSource;
    }

    /**
     * Each element contributes b() + "/" + c(), separated by single spaces in iteration order. For
     * example, two elements giving ("x", "1") and ("y", "2") produce "x/1 y/2". An empty set gives
     * "".
     */
    private static String formatInfo(Set set) {
        StringBuilder userAgent = new StringBuilder();
        for (Iterator<f_2> iterator = set.iterator(); iterator.hasNext(); ) {
            f_2 component = iterator.next();
            userAgent.append(component.b());
            userAgent.append('/');
            userAgent.append(component.c());
            if (iterator.hasNext()) {
                userAgent.append(' ');
            }
        }
        return userAgent.toString();
    }

    @Override
    public String a() {
        // An empty source set returns the name alone, with no trailing space.
        if (infoSource.b().isEmpty()) {
            return name;
        } else {
            return name + ' ' + formatInfo(infoSource.b());
        }
    }

}
