/*
 * Rebuilds a BundleParcelable from a safe-parcel. It reads the object header to learn where the
 * data ends, walks the fields up to that point keeping only the bundle, and then checks that
 * reading stopped exactly at the end.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BundleParcelableCreator implements Parcelable.Creator<BundleParcelable> {
  @Override
  public final BundleParcelable createFromParcel(Parcel in) {
    int end = SafeParcelReader.validateObjectHeader(in);
    Bundle bundle = null;
    // BundleParcelable writes its bundle under id 1; any other id is skipped.
    while (in.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(in);
      if (SafeParcelReader.getFieldId(header) == 1) {
        bundle = SafeParcelReader.createBundle(in, header);
      } else {
        SafeParcelReader.skipUnknownField(in, header);
      }
    }
    SafeParcelReader.ensureAtEnd(in, end);
    // If id 1 never appeared, bundle stays null and is passed on as null.
    return new BundleParcelable(bundle);
  }

  @Override
  public final BundleParcelable[] newArray(int size) {
    return new BundleParcelable[size];
  }
}
