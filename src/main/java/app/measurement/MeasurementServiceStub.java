/*
 * Receives measurement calls from the other side of a Binder connection and forwards them to the
 * abstract MeasurementService methods a subclass supplies. The constructor hands BaseStub the
 * interface descriptor; dispatchTransaction switches on the transaction code, reads each argument
 * from in in a fixed order, lets ParcelHelper.enforceNoDataAvail check the input, calls the
 * matching method, then writes the no-exception marker followed by any result into out. A code
 * with no case returns false and nothing is written; gaps such as 3, 8, 22 and 23 fall there.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.BaseStub;
import com.google.android.gms.internal.measurement.ParcelHelper;
import com.google.android.gms.measurement.internal.AppMetadata;
import com.google.android.gms.measurement.internal.ConditionalUserPropertyParcel;
import com.google.android.gms.measurement.internal.EventParcel;
import com.google.android.gms.measurement.internal.UserPropertyParcel;

import java.util.List;

public abstract class MeasurementServiceStub extends BaseStub implements MeasurementService {
  public MeasurementServiceStub() {
    super("com.google.android.gms.measurement.internal.IMeasurementService");
  }

  @Override
  protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags)
      throws RemoteException {
    // Each case must read fields in exactly the order and types the caller wrote them; a Parcel is
    // read sequentially with no field names, so swapping two reads misreads every value after
    // them.
    switch (code) {
      case 1: {
        // Each parcelable is read with its own CREATOR, so the type read must match what the
        // caller wrote at that position.
        EventParcel event = ParcelHelper.readParcelable(in, EventParcel.CREATOR);
        AppMetadata app = ParcelHelper.readParcelable(in, AppMetadata.CREATOR);
        // Placed after the last argument read and before the method call, so its check sees the
        // fully consumed input and runs before any work is done.
        ParcelHelper.enforceNoDataAvail(in);
        logEventInternal(event, app);
        // writeNoException must precede any result, since the caller reads the exception header
        // first; if the method throws, this line is skipped and no reply is written here.
        out.writeNoException();
        break;
      }
      case 2: {
        UserPropertyParcel userProperty = ParcelHelper.readParcelable(in, UserPropertyParcel.CREATOR);
        AppMetadata app = ParcelHelper.readParcelable(in, AppMetadata.CREATOR);
        ParcelHelper.enforceNoDataAvail(in);
        setUserPropertyValue(userProperty, app);
        out.writeNoException();
        break;
      }
      case 4: {
        AppMetadata app = ParcelHelper.readParcelable(in, AppMetadata.CREATOR);
        ParcelHelper.enforceNoDataAvail(in);
        uploadBatch(app);
        out.writeNoException();
        break;
      }
      case 5: {
        EventParcel event = ParcelHelper.readParcelable(in, EventParcel.CREATOR);
        // Two strings follow the event; readString returns null when the caller wrote null.
        String name = in.readString();
        String origin = in.readString();
        ParcelHelper.enforceNoDataAvail(in);
        logEventByName(event, name, origin);
        out.writeNoException();
        break;
      }
      case 6: {
        AppMetadata app = ParcelHelper.readParcelable(in, AppMetadata.CREATOR);
        ParcelHelper.enforceNoDataAvail(in);
        resetAnalyticsData(app);
        out.writeNoException();
        break;
      }
      case 7: {
        AppMetadata app = ParcelHelper.readParcelable(in, AppMetadata.CREATOR);
        boolean includeInternal = ParcelHelper.readBoolean(in);
        ParcelHelper.enforceNoDataAvail(in);
        List result = getUserProperties(app, includeInternal);
        out.writeNoException();
        // writeTypedList writes the element count and then each element's own parcel form, or -1
        // for a null list.
        out.writeTypedList(result);
        break;
      }
      case 9: {
        EventParcel event = ParcelHelper.readParcelable(in, EventParcel.CREATOR);
        String name = in.readString();
        ParcelHelper.enforceNoDataAvail(in);
        byte[] eventBytes = getEventBytes(event, name);
        out.writeNoException();
        // writeByteArray writes the length then the bytes, or -1 when the result is null.
        out.writeByteArray(eventBytes);
        break;
      }
      case 10: {
        // The long timestamp comes first here, ahead of the three strings.
        long timestamp = in.readLong();
        String name = in.readString();
        String type = in.readString();
        String origin = in.readString();
        ParcelHelper.enforceNoDataAvail(in);
        logEventWithTime(timestamp, name, type, origin);
        out.writeNoException();
        break;
      }
      case 11: {
        AppMetadata app = ParcelHelper.readParcelable(in, AppMetadata.CREATOR);
        ParcelHelper.enforceNoDataAvail(in);
        String appInstanceId = getAppInstanceId(app);
        out.writeNoException();
        // A null instance id is written as a null string, which the caller reads back as null.
        out.writeString(appInstanceId);
        break;
      }
      case 12: {
        ConditionalUserPropertyParcel property =
            ParcelHelper.readParcelable(in, ConditionalUserPropertyParcel.CREATOR);
        AppMetadata app = ParcelHelper.readParcelable(in, AppMetadata.CREATOR);
        ParcelHelper.enforceNoDataAvail(in);
        setConditionalUserProperty(property, app);
        out.writeNoException();
        break;
      }
      case 13: {
        ConditionalUserPropertyParcel property =
            ParcelHelper.readParcelable(in, ConditionalUserPropertyParcel.CREATOR);
        ParcelHelper.enforceNoDataAvail(in);
        clearConditionalUserProperty(property);
        out.writeNoException();
        break;
      }
      case 14: {
        String origin = in.readString();
        String name = in.readString();
        // The boolean sits between the strings and AppMetadata, matching getUserPropertiesFor's
        // parameter order.
        boolean includeInternal = ParcelHelper.readBoolean(in);
        AppMetadata app = ParcelHelper.readParcelable(in, AppMetadata.CREATOR);
        ParcelHelper.enforceNoDataAvail(in);
        List result = getUserPropertiesFor(origin, name, includeInternal, app);
        out.writeNoException();
        out.writeTypedList(result);
        break;
      }
      case 15: {
        // This call carries three strings and a boolean but no AppMetadata.
        String name = in.readString();
        String dpName = in.readString();
        String packageName = in.readString();
        boolean includeInternal = ParcelHelper.readBoolean(in);
        ParcelHelper.enforceNoDataAvail(in);
        List result = getUserPropertiesFromName(name, dpName, packageName, includeInternal);
        out.writeNoException();
        out.writeTypedList(result);
        break;
      }
      case 16: {
        String origin = in.readString();
        String name = in.readString();
        AppMetadata app = ParcelHelper.readParcelable(in, AppMetadata.CREATOR);
        ParcelHelper.enforceNoDataAvail(in);
        List result = getConditionalUserPropertiesFor(origin, name, app);
        out.writeNoException();
        out.writeTypedList(result);
        break;
      }
      case 17: {
        String appId = in.readString();
        String origin = in.readString();
        String name = in.readString();
        ParcelHelper.enforceNoDataAvail(in);
        // The app id comes first here, then origin and name, whereas code 16 starts with origin
        // and ends with AppMetadata.
        List result = getUserPropertiesByName(appId, origin, name);
        out.writeNoException();
        out.writeTypedList(result);
        break;
      }
      case 18: {
        AppMetadata app = ParcelHelper.readParcelable(in, AppMetadata.CREATOR);
        ParcelHelper.enforceNoDataAvail(in);
        ensureInitialized(app);
        out.writeNoException();
        break;
      }
      case 19: {
        // For codes 19 and 28 the Bundle precedes AppMetadata; code 24 reads them the other way
        // round.
        Bundle bundle = ParcelHelper.readParcelable(in, Bundle.CREATOR);
        AppMetadata app = ParcelHelper.readParcelable(in, AppMetadata.CREATOR);
        ParcelHelper.enforceNoDataAvail(in);
        setDefaultEventParams(bundle, app);
        out.writeNoException();
        break;
      }
      case 20: {
        AppMetadata app = ParcelHelper.readParcelable(in, AppMetadata.CREATOR);
        ParcelHelper.enforceNoDataAvail(in);
        unregisterApp(app);
        out.writeNoException();
        break;
      }
      case 21: {
        AppMetadata app = ParcelHelper.readParcelable(in, AppMetadata.CREATOR);
        ParcelHelper.enforceNoDataAvail(in);
        BundleParcelable session = createAppSession(app);
        out.writeNoException();
        // The session result is written through ParcelHelper.writeParcelable rather than a typed
        // list.
        ParcelHelper.writeParcelable(out, session);
        break;
      }
      case 24: {
        AppMetadata app = ParcelHelper.readParcelable(in, AppMetadata.CREATOR);
        // Bundle after AppMetadata here, the reverse of codes 19 and 28.
        Bundle bundle = ParcelHelper.readParcelable(in, Bundle.CREATOR);
        ParcelHelper.enforceNoDataAvail(in);
        List result = getEventsForBundle(app, bundle);
        out.writeNoException();
        out.writeTypedList(result);
        break;
      }
      case 25: {
        AppMetadata app = ParcelHelper.readParcelable(in, AppMetadata.CREATOR);
        ParcelHelper.enforceNoDataAvail(in);
        disableAnalytics(app);
        out.writeNoException();
        break;
      }
      case 26: {
        // Codes 25, 26 and 27 each carry only AppMetadata and reply with nothing beyond the
        // no-exception marker.
        AppMetadata app = ParcelHelper.readParcelable(in, AppMetadata.CREATOR);
        ParcelHelper.enforceNoDataAvail(in);
        endSession(app);
        out.writeNoException();
        break;
      }
      case 27: {
        AppMetadata app = ParcelHelper.readParcelable(in, AppMetadata.CREATOR);
        ParcelHelper.enforceNoDataAvail(in);
        beginSession(app);
        out.writeNoException();
        break;
      }
      case 28: {
        Bundle consent = ParcelHelper.readParcelable(in, Bundle.CREATOR);
        AppMetadata app = ParcelHelper.readParcelable(in, AppMetadata.CREATOR);
        ParcelHelper.enforceNoDataAvail(in);
        setConsent(consent, app);
        out.writeNoException();
        break;
      }
      default:
        // Returning false marks the code as not handled by this stub.
        return false;
    }
    // Every handled case reaches here and reports the transaction as processed.
    return true;
  }
}
