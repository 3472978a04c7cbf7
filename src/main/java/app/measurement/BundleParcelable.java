package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundleParcelable extends a2.a_2 {
  public final Bundle bundle;
  public static final Parcelable.Creator<app.measurement.BundleParcelable> CREATOR = new BundleParcelableCreator();

  public BundleParcelable(Bundle bundle) {
    this.bundle = bundle;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // The value returned here must be passed to the closing call below.
    int beginToken = a2.c_2.a(dest);
    // The bundle is written under id 1, so the reader must use the same id.
    a2.c_2.e(dest, 1, this.bundle, false);
    a2.c_2.b(dest, beginToken);
  }
}
