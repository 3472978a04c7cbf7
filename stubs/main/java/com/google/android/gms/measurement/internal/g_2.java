// Stand-in for Google Play services' measurement internals (not served in any registry):
// a conditional user property, reduced to its name (a String under id 2).
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class g_2 extends StringParcelable {
  public static final Parcelable.Creator<g_2> CREATOR = new Parcelable.Creator<g_2>() {
    @Override
    public g_2 createFromParcel(Parcel in) {
      return new g_2(readString(in));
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
    writeString(dest, name);
  }
}
