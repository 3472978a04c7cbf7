// Stand-in for Google Play services' measurement internals (not served in any registry):
// the event parcel. app.measurement.MeasurementEventCreator is its creator.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.measurement.MeasurementEventCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class G_2 extends AbstractSafeParcelable {
  @SuppressWarnings("unchecked")
  public static final Parcelable.Creator<G_2> CREATOR = new MeasurementEventCreator();

  public final String name;
  public final C_2 params;
  public final String origin;
  public final long timestamp;

  public G_2(String name, C_2 params, String origin, long timestamp) {
    this.name = name;
    this.params = params;
    this.origin = origin;
    this.timestamp = timestamp;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeString(dest, 2, name, false);
    SafeParcelWriter.writeParcelable(dest, 3, params, flags, false);
    SafeParcelWriter.writeString(dest, 4, origin, false);
    SafeParcelWriter.writeLong(dest, 5, timestamp);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }
}
