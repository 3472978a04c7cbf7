package platform.info;

import Q2.q;

import android.content.Context;

public abstract class ComponentFactory {
    public static Q2.c_2 createRegistration(String libraryName, String libraryVersion) {
        // The version string is fixed at registration time.
        return Q2.c_2.l(f_2.a(libraryName, libraryVersion), f_2.class);
    }

    public static Q2.c_2 createWithExtractor(String libraryName, ValueExtractor versionExtractor) {
        // The extractor runs only when the container invokes the factory, and it reads the Context
        // from the container at that point.
        return Q2.c_2.m(f_2.class)
                .b(q.l(Context.class))
                .f(container -> buildInfo(libraryName, versionExtractor, container))
                .d();
    }

    private static f_2 buildInfo(String libraryName, ValueExtractor versionExtractor, Q2.d_2 container) {
        Context context = (Context) container.a(Context.class);
        return f_2.a(libraryName, versionExtractor.extract(context));
    }

    public interface ValueExtractor {
        String extract(Object value);
    }
}
