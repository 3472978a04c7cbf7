// Stand-in for Google Play services' measurement internals (not served in any registry):
// the parameters of an event, a Bundle under id 2.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class EventParams extends AbstractSafeParcelable {
  public static final Parcelable.Creator<EventParams> CREATOR =
      new Parcelable.Creator<EventParams>() {
        @Override
        public EventParams createFromParcel(Parcel in) {
          int end = SafeParcelReader.validateObjectHeader(in);
          Bundle bundle = null;
          while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            if (SafeParcelReader.getFieldId(header) == 2) {
              bundle = SafeParcelReader.createBundle(in, header);
            } else {
              SafeParcelReader.skipUnknownField(in, header);
            }
          }
          SafeParcelReader.ensureAtEnd(in, end);
          return new EventParams(bundle);
        }

        @Override
        public EventParams[] newArray(int size) {
          return new EventParams[size];
        }
      };

  public final Bundle bundle;

  public EventParams(Bundle bundle) {
    this.bundle = bundle;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeBundle(dest, 2, bundle, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }
}
