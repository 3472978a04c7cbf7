/*
 * Checks two lookups. ArrayLookup.mapValue pairs keys[i] with values[i] by index, and
 * AppMetadataCallable returns a NamedFunction called "internal.appMetadata" whose body holds the
 * given service and package name.
 */
package app.measurement;

import static org.junit.Assert.*;

import com.google.android.gms.internal.measurement.NamedFunction;
import com.google.android.gms.measurement.internal.AppMetadataProvider;
import com.google.android.gms.measurement.internal.MeasurementServiceImpl;

import org.junit.Test;

public class MeasurementLookupTest {
  @Test
  public void mapValuePairsByIndexFirstMatchWins() {
    String[] keys = {"a", null, "b", "a", "extra"};
    String[] values = {"1", "2", "3", "4"};
    // "a" sits at indexes 0 and 3, and the first match wins, giving "1" and not "4".
    assertEquals("1", ArrayLookup.mapValue("a", keys, values));
    // A null key matches the null entry at index 1.
    assertEquals("2", ArrayLookup.mapValue(null, keys, values));
    assertEquals("3", ArrayLookup.mapValue("b", keys, values));
    // "extra" is at index 4 but values has only four entries (0 to 3), so there is no value and
    // the result is null.
    assertNull(ArrayLookup.mapValue("extra", keys, values));
  }

  @Test
  public void appMetadataCallableNamesTheFunctionForThePackage() {
    MeasurementServiceImpl service = new MeasurementServiceImpl();
    NamedFunction fn = (NamedFunction) new AppMetadataCallable(service, "pkg").call();
    assertEquals("internal.appMetadata", fn.name);
    assertSame(service, ((AppMetadataProvider) fn.body).service);
    assertEquals("pkg", ((AppMetadataProvider) fn.body).packageName);
  }
}
