// Stand-in for Google Play services' measurement internals (not served in any registry):
// the metadata of the app a call is made for, reduced to its packageName (a String under id 2).
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class AppMetadata extends StringParcelable {
  public static final Parcelable.Creator<AppMetadata> CREATOR =
      new Parcelable.Creator<AppMetadata>() {
        @Override
        public AppMetadata createFromParcel(Parcel in) {
          return new AppMetadata(readString(in));
        }

        @Override
        public AppMetadata[] newArray(int size) {
          return new AppMetadata[size];
        }
      };

  public final String packageName;

  public AppMetadata(String packageName) {
    this.packageName = packageName;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    writeString(dest, packageName);
  }
}
