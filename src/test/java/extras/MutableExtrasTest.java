/*
 * Checks that a MutableExtras built from another holds its own entries: later puts on either one
 * do not reach the other.
 */
package extras;

import static org.junit.Assert.*;

import org.junit.Test;

public class MutableExtrasTest {
  @Test
  public void copiesPutsAndGets() {
    Extras.Key first = new Extras.Key() {};
    Extras.Key second = new Extras.Key() {};
    MutableExtras source = new MutableExtras();
    source.putValue(first, "a");
    MutableExtras copy = new MutableExtras(source);
    copy.putValue(second, "b");
    source.putValue(first, "changed");
    assertEquals("a", copy.getValue(first));
    assertEquals("b", copy.getValue(second));
    assertNull(source.getValue(second));
  }
}
