// Stand-in for Google Play services' measurement internals (not served in any registry):
// the parameters of an event, a Bundle under id 2.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class C_2 extends AbstractSafeParcelable {
  public static final Parcelable.Creator<C_2> CREATOR = new Parcelable.Creator<C_2>() {
    @Override
    public C_2 createFromParcel(Parcel in) {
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
      return new C_2(bundle);
    }

    @Override
    public C_2[] newArray(int size) {
      return new C_2[size];
    }
  };

  public final Bundle bundle;

  public C_2(Bundle bundle) {
    this.bundle = bundle;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeBundle(dest, 2, bundle, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }
}
