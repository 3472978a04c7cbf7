/*
 * FileNameBase.extension must return the text after the name's last dot, ignore a dotted
 * directory, and give "" when there is no dot.
 */
package app.files;

import static org.junit.Assert.assertEquals;

import java.io.File;
import org.junit.Test;

public class FileExtensionsTest {
  @Test
  public void extensionIsTakenFromTheFileNameOnly() {
    assertEquals("gz", FileNameBase.extension(new File("dir.d/archive.tar.gz")));
    assertEquals("", FileNameBase.extension(new File("dir.d/README")));
  }
}
