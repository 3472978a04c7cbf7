/*
 * Rebuilds an EventParcel from a safe-parcel stream: validateObjectHeader gives the end position,
 * the loop reads field headers until that position, field ids 2 to 5 fill name, params, origin and
 * timestamp, and ensureAtEnd then checks the reader stopped exactly at the end. Fields absent from
 * the stream stay null or 0.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.measurement.internal.EventParams;
import com.google.android.gms.measurement.internal.EventParcel;

public final class MeasurementEventCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    int end = SafeParcelReader.validateObjectHeader(in);

    String name = null;
    EventParams params = null;
    String origin = null;
    long timestamp = 0L;

    while (in.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(in);
      switch (SafeParcelReader.getFieldId(header)) {
        case 2: {
          name = SafeParcelReader.createString(in, header);
          break;
        }
        case 3: {
          params = SafeParcelReader.createParcelable(in, header, EventParams.CREATOR);
          break;
        }
        case 4: {
          origin = SafeParcelReader.createString(in, header);
          break;
        }
        case 5: {
          timestamp = SafeParcelReader.readLong(in, header);
          break;
        }
        default: {
          // Any other id is stepped over by its declared size, so extra fields never shift later
          // reads.
          SafeParcelReader.skipUnknownField(in, header);
          break;
        }
      }
    }
    SafeParcelReader.ensureAtEnd(in, end);
    return new EventParcel(name, params, origin, timestamp);
  }

  @Override
  public final Object[] newArray(int size) {
    return new EventParcel[size];
  }
}
