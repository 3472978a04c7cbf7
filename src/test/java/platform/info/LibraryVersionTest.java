/*
 * Checks that LibraryVersion.getVersion returns the version of the Kotlin standard library on the
 * classpath.
 */
package platform.info;

import static org.junit.Assert.assertEquals;

import kotlin.KotlinVersion;
import org.junit.Test;

public class LibraryVersionTest {
  @Test
  public void versionIsKotlins() {
    assertEquals(KotlinVersion.CURRENT.toString(), LibraryVersion.getVersion());
  }
}
