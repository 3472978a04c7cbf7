// Stand-in for Google Play services' measurement internals (not served in any registry):
// the metadata of the app a call is made for, reduced to its packageName (a String under id 2).
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class b6 extends AbstractSafeParcelable {
  public static final Parcelable.Creator<b6> CREATOR = new Parcelable.Creator<b6>() {
    @Override
    public b6 createFromParcel(Parcel in) {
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
      return new b6(value);
    }

    @Override
    public b6[] newArray(int size) {
      return new b6[size];
    }
  };

  public final String packageName;

  public b6(String packageName) {
    this.packageName = packageName;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeString(dest, 2, packageName, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }
}
