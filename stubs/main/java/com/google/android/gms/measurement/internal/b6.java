// Stand-in for Google Play services' measurement internals (not served in any registry):
// the metadata of the app a call is made for, reduced to its packageName (a String under id 2).
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class b6 extends StringParcelable {
  public static final Parcelable.Creator<b6> CREATOR = new Parcelable.Creator<b6>() {
    @Override
    public b6 createFromParcel(Parcel in) {
      return new b6(readString(in));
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
    writeString(dest, packageName);
  }
}
