/*
 * Checks the measurement parcels. MeasurementEventCreator reads an EventParcel written with
 * SafeParcelWriter, BundleParcelable writes and reads back its bundle, and StringResourceLookup
 * finds app strings by name.
 */
package app.measurement;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.measurement.internal.EventParams;
import com.google.android.gms.measurement.internal.EventParcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeasurementParcelsTest {
  private static Bundle bundle(String v) {
    Bundle b = new Bundle();
    b.putString("k", v);
    return b;
  }

  @Test
  public void eventCreatorReadsFieldsInAnyOrderAndSkipsUnknownIds() {
    Parcel p = Parcel.obtain();
    // The object header records the total size once finished, so the reader knows where the object
    // ends.
    int start = SafeParcelWriter.beginObjectHeader(p);
    // Fields go in out of id order (5, 9, 2, 3, 4), and id 9 is not an EventParcel field, so the
    // creator must match fields by id and skip the one it does not know.
    SafeParcelWriter.writeLong(p, 5, 42L);
    SafeParcelWriter.writeString(p, 9, "unknown", false);
    SafeParcelWriter.writeString(p, 2, "name", false);
    SafeParcelWriter.writeParcelable(p, 3, new EventParams(bundle("pv")), 0, false);
    SafeParcelWriter.writeString(p, 4, "origin", false);
    SafeParcelWriter.finishObjectHeader(p, start);
    // Both parcels are rewound before reading, since writing leaves the position at the end.
    p.setDataPosition(0);
    EventParcel e = (EventParcel) new MeasurementEventCreator().createFromParcel(p);
    assertEquals("name", e.name);
    assertEquals("pv", e.params.bundle.getString("k"));
    assertEquals("origin", e.origin);
    // The timestamp comes from field id 5, which was written first.
    assertEquals(42L, e.timestamp);
  }

  @Test
  public void bundleParcelableRoundTrips() {
    Parcel p = Parcel.obtain();
    new BundleParcelable(bundle("v")).writeToParcel(p, 0);
    p.setDataPosition(0);
    assertEquals("v", BundleParcelable.CREATOR.createFromParcel(p).bundle.getString("k"));
  }

  @Test
  public void stringResourceLookupFindsAppStringsOnly() {
    // "app_name" resolves to the app's "ST" string.
    StringResourceLookup lookup = new StringResourceLookup(RuntimeEnvironment.getApplication(), null);
    assertEquals("ST", lookup.getStringResource("app_name"));
    // A name that does not exist gives null rather than throwing.
    assertNull(lookup.getStringResource("no_such_string"));
  }
}
