package app.measurement;

import static org.junit.Assert.*;

import com.google.android.gms.internal.measurement.P8;
import com.google.android.gms.measurement.internal.E2_2;
import com.google.android.gms.measurement.internal.G2_2;

import org.junit.Test;

public class MeasurementLookupTest {
  @Test
  public void mapValuePairsByIndexFirstMatchWins() {
    String[] keys = {"a", null, "b", "a", "extra"};
    String[] values = {"1", "2", "3", "4"};
    assertEquals("1", ArrayLookup.mapValue("a", keys, values));
    assertEquals("2", ArrayLookup.mapValue(null, keys, values));
    assertEquals("3", ArrayLookup.mapValue("b", keys, values));
    assertNull(ArrayLookup.mapValue("extra", keys, values));
  }

  @Test
  public void appMetadataCallableNamesTheFunctionForThePackage() {
    E2_2 service = new E2_2();
    P8 fn = (P8) new AppMetadataCallable(service, "pkg").call();
    assertEquals("internal.appMetadata", fn.name);
    assertSame(service, ((G2_2) fn.body).service);
    assertEquals("pkg", ((G2_2) fn.body).packageName);
  }
}
