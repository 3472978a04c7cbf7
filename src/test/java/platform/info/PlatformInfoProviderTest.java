/*
 * Builds a Firebase ComponentRuntime holding a fixed library version, one read from the Context
 * and PlatformInfoProvider's component. It then checks the UserAgentPublisher's string: registered
 * versions first, then those added later to the global registrar.
 */
package platform.info;

import static org.junit.Assert.*;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlatformInfoProviderTest {
  @Test
  public void userAgentListsRegisteredVersionsThenGlobalOnes() {
    Context context = RuntimeEnvironment.getApplication();
    UserAgentPublisher agent = ComponentRuntime.builder(Runnable::run)
        .addComponent(Component.of(context, Context.class))
        .addComponent(ComponentFactory.createRegistration("fixed", "1.0"))
        .addComponent(ComponentFactory.createWithExtractor("app", c -> ((Context) c).getPackageName()))
        .addComponent(PlatformInfoProvider.component())
        .build().get(UserAgentPublisher.class);
    String ua = agent.getUserAgent();
    // Registered entries may come in either order; the app entry holds the test application's
    // package name.
    assertTrue(ua, ua.equals("fixed/1.0 app/com.calnevio.android.st")
        || ua.equals("app/com.calnevio.android.st fixed/1.0"));
    GlobalLibraryVersionRegistrar.getInstance().getRegisteredVersions().add(LibraryVersionInfo.create("global", "2"));
    try {
      assertEquals(ua + " global/2", agent.getUserAgent());
    } finally {
      // The registrar is a process-wide singleton, so clearing it in finally keeps the added entry
      // out of other tests.
      GlobalLibraryVersionRegistrar.getInstance().getRegisteredVersions().clear();
    }
  }
}
