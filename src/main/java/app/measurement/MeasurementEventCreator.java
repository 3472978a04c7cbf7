package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.measurement.internal.C_2;
import com.google.android.gms.measurement.internal.G_2;

public final class MeasurementEventCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    int end = a2.b_2.u(in);

    String name = null;
    C_2 params = null;
    String origin = null;
    long timestamp = 0L;

    // Fields may arrive in any order. Ids 2 to 5 fill name, params, origin and timestamp.
    while (in.dataPosition() < end) {
      int header = a2.b_2.n(in);
      switch (a2.b_2.i(header)) {
        case 2: {
          name = a2.b_2.d(in, header);
          break;
        }
        case 3: {
          params = (C_2) a2.b_2.c(in, header, C_2.CREATOR);
          break;
        }
        case 4: {
          origin = a2.b_2.d(in, header);
          break;
        }
        case 5: {
          timestamp = a2.b_2.q(in, header);
          break;
        }
        // Any other id goes to this branch, so parsing continues past it.
        default: {
          a2.b_2.t(in, header);
          break;
        }
      }
    }
    a2.b_2.h(in, end);
    // A field that is absent stays null, or 0 for the timestamp.
    return new G_2(name, params, origin, timestamp);
  }

  @Override
  public final Object[] newArray(int size) {
    return new G_2[size];
  }
}
