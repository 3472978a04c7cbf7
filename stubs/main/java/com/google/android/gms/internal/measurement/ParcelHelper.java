// Stand-in for Google Play services' measurement internals (not served in any registry):
// the Parcel helpers of its binder calls.
package com.google.android.gms.internal.measurement;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelHelper {
  private ParcelHelper() {
  }

  /** Reads a parcelable written by writeParcelable: a presence flag, then its contents. */
  public static <T extends Parcelable> T readParcelable(Parcel in, Parcelable.Creator<T> creator) {
    return in.readInt() == 0 ? null : creator.createFromParcel(in);
  }

  /** Fails when arguments remain unread. */
  public static void enforceNoDataAvail(Parcel in) {
    int unread = in.dataAvail();
    if (unread > 0) {
      throw new BadParcelableException("Parcel data not fully consumed, unread size: " + unread);
    }
  }

  public static void writeParcelable(Parcel out, Parcelable value) {
    if (value == null) {
      out.writeInt(0);
    } else {
      out.writeInt(1);
      value.writeToParcel(out, 0);
    }
  }

  public static boolean readBoolean(Parcel in) {
    return in.readInt() != 0;
  }
}
