// Stand-in for Google Play services' measurement internals (not served in any registry):
// the event parcel. app.measurement.MeasurementEventCreator is its creator.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.measurement.MeasurementEventCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class EventParcel extends AbstractSafeParcelable {
  @SuppressWarnings("unchecked")
  public static final Parcelable.Creator<EventParcel> CREATOR = new MeasurementEventCreator();

  public final String name;
  public final EventParams params;
  public final String origin;
  public final long timestamp;

  public EventParcel(String name, EventParams params, String origin, long timestamp) {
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
