/*
 * Wraps a Bundle so it can cross a Binder call as a safe-parcelable object, stored as field 1
 * inside an object header; BundleParcelableCreator rebuilds it through CREATOR, and the
 * measurement stub returns it for createAppSession.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class BundleParcelable extends AbstractSafeParcelable {
  public final Bundle bundle;
  public static final Parcelable.Creator<app.measurement.BundleParcelable> CREATOR = new BundleParcelableCreator();

  public BundleParcelable(Bundle bundle) {
    this.bundle = bundle;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int beginToken = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeBundle(dest, 1, this.bundle, false);
    SafeParcelWriter.finishObjectHeader(dest, beginToken);
  }
}
