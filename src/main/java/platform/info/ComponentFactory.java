/*
 * Builds component registrations that add LibraryVersionInfo entries to a set. The version is
 * either a fixed string or one computed from the Context by a ValueExtractor when the container
 * creates the component.
 */
package platform.info;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public abstract class ComponentFactory {
    public static Component createRegistration(String libraryName, String libraryVersion) {
        return Component.intoSet(LibraryVersionInfo.create(libraryName, libraryVersion), LibraryVersionInfo.class);
    }

    public static Component createWithExtractor(String libraryName, ValueExtractor versionExtractor) {
        // Declaring Context as a required dependency lets the factory fetch it from the container.
        // The extractor runs when the container builds the component, not when this method
        // returns.
        return Component.intoSetBuilder(LibraryVersionInfo.class)
                .add(Dependency.required(Context.class))
                .factory(container -> buildInfo(libraryName, versionExtractor, container))
                .build();
    }

    private static LibraryVersionInfo buildInfo(String libraryName, ValueExtractor versionExtractor, ComponentContainer container) {
        Context context = (Context) container.get(Context.class);
        return LibraryVersionInfo.create(libraryName, versionExtractor.extract(context));
    }

    /**
     * extract receives the Context, typed as Object.
     */
    public interface ValueExtractor {
        String extract(Object value);
    }
}
