// Stand-in for Google Play services' measurement internals (not served in any registry):
// a user property, reduced to its name (a String under id 2).
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class V5_2 extends StringParcelable {
  public static final Parcelable.Creator<V5_2> CREATOR = new Parcelable.Creator<V5_2>() {
    @Override
    public V5_2 createFromParcel(Parcel in) {
      return new V5_2(readString(in));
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
    writeString(dest, name);
  }
}
