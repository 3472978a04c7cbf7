// Stand-in for Google Play services' measurement internals (not served in any registry):
// a user property, reduced to its name (a String under id 2).
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class V5_2 extends AbstractSafeParcelable {
  public static final Parcelable.Creator<V5_2> CREATOR = new Parcelable.Creator<V5_2>() {
    @Override
    public V5_2 createFromParcel(Parcel in) {
      int end = SafeParcelReader.validateObjectHeader(in);
      String value = null;
      while (in.dataPosition() < end) {
        int header = SafeParcelReader.readHeader(in);
        if (SafeParcelReader.getFieldId(header) == 2) {
          value = SafeParcelReader.createString(in, header);
        } else {
          SafeParcelReader.skipUnknownField(in, header);
        }
      }
      SafeParcelReader.ensureAtEnd(in, end);
      return new V5_2(value);
    }

    @Override
    public V5_2[] newArray(int size) {
      return new V5_2[size];
    }
  };

  public final String name;

  public V5_2(String name) {
    this.name = name;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeString(dest, 2, name, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }
}
