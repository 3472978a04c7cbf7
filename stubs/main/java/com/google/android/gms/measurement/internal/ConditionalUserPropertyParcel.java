// Stand-in for Google Play services' measurement internals (not served in any registry):
// a conditional user property, reduced to its name (a String under id 2).
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConditionalUserPropertyParcel extends StringParcelable {
  public static final Parcelable.Creator<ConditionalUserPropertyParcel> CREATOR =
      new Parcelable.Creator<ConditionalUserPropertyParcel>() {
        @Override
        public ConditionalUserPropertyParcel createFromParcel(Parcel in) {
          return new ConditionalUserPropertyParcel(readString(in));
        }

        @Override
        public ConditionalUserPropertyParcel[] newArray(int size) {
          return new ConditionalUserPropertyParcel[size];
        }
      };

  public final String name;

  public ConditionalUserPropertyParcel(String name) {
    this.name = name;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    writeString(dest, name);
  }
}
