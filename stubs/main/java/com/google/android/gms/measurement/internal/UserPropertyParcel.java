// Stand-in for Google Play services' measurement internals (not served in any registry):
// a user property, reduced to its name (a String under id 2).
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class UserPropertyParcel extends StringParcelable {
  public static final Parcelable.Creator<UserPropertyParcel> CREATOR =
      new Parcelable.Creator<UserPropertyParcel>() {
        @Override
        public UserPropertyParcel createFromParcel(Parcel in) {
          return new UserPropertyParcel(readString(in));
        }

        @Override
        public UserPropertyParcel[] newArray(int size) {
          return new UserPropertyParcel[size];
        }
      };

  public final String name;

  public UserPropertyParcel(String name) {
    this.name = name;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    writeString(dest, name);
  }
}
