// Stand-in for Google Play services' measurement internals (not served in any registry):
// a conditional user property, reduced to its name (a String under id 2).
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class g_2 extends AbstractSafeParcelable {
  public static final Parcelable.Creator<g_2> CREATOR = new Parcelable.Creator<g_2>() {
    @Override
    public g_2 createFromParcel(Parcel in) {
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
      return new g_2(value);
    }

    @Override
    public g_2[] newArray(int size) {
      return new g_2[size];
    }
  };

  public final String name;

  public g_2(String name) {
    this.name = name;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeString(dest, 2, name, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }
}
