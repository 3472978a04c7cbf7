package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.a0_2;
import com.google.android.gms.internal.measurement.b0_2;
import com.google.android.gms.measurement.internal.G_2;
import com.google.android.gms.measurement.internal.V5_2;
import com.google.android.gms.measurement.internal.b6;
import com.google.android.gms.measurement.internal.g_2;

import java.util.List;

/**
 * Turns incoming transaction codes into MeasurementService calls. Each case must read its
 * arguments in exactly the order the caller wrote them.
 */
public abstract class MeasurementServiceStub extends b0_2 implements MeasurementService {
  public MeasurementServiceStub() {
    super("com.google.android.gms.measurement.internal.IMeasurementService");
  }

  /**
   * Returns true when the code was handled here, and false for any code not listed, such as 3, 8
   * and 22.
   */
  @Override
  protected final boolean g(int code, Parcel in, Parcel out, int flags) throws RemoteException {
    Object parcelableExtra;
    Parcelable.Creator creator;
    Object parcelableExtra0;
    Parcelable.Creator creator0;
    Object parcelableExtra1;
    Parcelable.Creator creator1;
    switch (code) {
      case 1: {
        // The event comes before the app argument. Swapping the reads would misparse both.
        parcelableExtra = a0_2.a(in, G_2.CREATOR);
        creator = b6.CREATOR;
        parcelableExtra0 = a0_2.a(in, creator);
        a0_2.f(in);
        logEventInternal((G_2) parcelableExtra, (b6) parcelableExtra0);
        // The reply always starts with the no-exception marker, before any result is written.
        out.writeNoException();
        break;
      }
      case 2: {
        parcelableExtra = a0_2.a(in, V5_2.CREATOR);
        creator = b6.CREATOR;
        parcelableExtra0 = a0_2.a(in, creator);
        a0_2.f(in);
        setUserPropertyValue((V5_2) parcelableExtra, (b6) parcelableExtra0);
        out.writeNoException();
        break;
      }
      case 4: {
        parcelableExtra = a0_2.a(in, b6.CREATOR);
        a0_2.f(in);
        uploadBatch((b6) parcelableExtra);
        out.writeNoException();
        break;
      }
      case 5: {
        Parcelable.Creator creator2 = G_2.CREATOR;
        Object object = a0_2.a(in, creator2);
        // Two strings follow the event and are passed through in read order.
        String nameEntity = in.readString();
        String timestamp = in.readString();
        a0_2.f(in);
        logEventByName((G_2) object, nameEntity, timestamp);
        out.writeNoException();
        break;
      }
      case 6: {
        Parcelable.Creator creator3 = b6.CREATOR;
        parcelableExtra1 = a0_2.a(in, creator3);
        a0_2.f(in);
        resetAnalyticsData((b6) parcelableExtra1);
        out.writeNoException();
        break;
      }
      case 7: {
        creator1 = b6.CREATOR;
        parcelableExtra1 = a0_2.a(in, creator1);
        // The boolean is read after the app, unlike code 14 where it comes before.
        boolean includeInternal = a0_2.h(in);
        a0_2.f(in);
        List result = getUserProperties((b6) parcelableExtra1, includeInternal);
        out.writeNoException();
        // The caller must read this back as a typed list, after the exception marker.
        out.writeTypedList(result);
        break;
      }
      case 9: {
        Parcelable.Creator creator4 = G_2.CREATOR;
        Object object2 = a0_2.a(in, creator4);
        String nameEntity2 = in.readString();
        a0_2.f(in);
        byte[] eventBytes = getEventBytes((G_2) object2, nameEntity2);
        out.writeNoException();
        out.writeByteArray(eventBytes);
        break;
      }
      case 10: {
        // The long is read first, then three strings.
        long timestamp2 = in.readLong();
        String nameEntity3 = in.readString();
        String timestamp3 = in.readString();
        String packageName = in.readString();
        a0_2.f(in);
        logEventWithTime(timestamp2, nameEntity3, timestamp3, packageName);
        out.writeNoException();
        break;
      }
      case 11: {
        creator = b6.CREATOR;
        parcelableExtra0 = a0_2.a(in, creator);
        a0_2.f(in);
        String appInstanceId = getAppInstanceId((b6) parcelableExtra0);
        out.writeNoException();
        out.writeString(appInstanceId);
        break;
      }
      case 12: {
        parcelableExtra = a0_2.a(in, g_2.CREATOR);
        creator = b6.CREATOR;
        parcelableExtra0 = a0_2.a(in, creator);
        a0_2.f(in);
        setConditionalUserProperty((g_2) parcelableExtra, (b6) parcelableExtra0);
        out.writeNoException();
        break;
      }
      case 13: {
        Parcelable.Creator creator5 = g_2.CREATOR;
        Object cloudMessage = a0_2.a(in, creator5);
        a0_2.f(in);
        clearConditionalUserProperty((g_2) cloudMessage);
        out.writeNoException();
        break;
      }
      case 14: {
        // The strings and boolean come first here, and the app argument comes last.
        String timestamp5 = in.readString();
        String timestamp6 = in.readString();
        boolean param = a0_2.h(in);
        creator1 = b6.CREATOR;
        parcelableExtra1 = a0_2.a(in, creator1);
        a0_2.f(in);
        List result0 = getUserPropertiesFor(timestamp5, timestamp6, param, (b6) parcelableExtra1);
        out.writeNoException();
        out.writeTypedList(result0);
        break;
      }
      case 15: {
        // Four plain values and no app argument. Code 17 also has no app argument.
        String type = in.readString();
        String timestamp7 = in.readString();
        String timestamp8 = in.readString();
        boolean param0 = a0_2.h(in);
        a0_2.f(in);
        List result1 = getUserPropertiesFromName(type, timestamp7, timestamp8, param0);
        out.writeNoException();
        out.writeTypedList(result1);
        break;
      }
      case 16: {
        String appId = in.readString();
        String timestamp9 = in.readString();
        creator = b6.CREATOR;
        parcelableExtra0 = a0_2.a(in, creator);
        a0_2.f(in);
        List result2 = getConditionalUserPropertiesFor(appId, timestamp9, (b6) parcelableExtra0);
        out.writeNoException();
        out.writeTypedList(result2);
        break;
      }
      case 17: {
        String appId0 = in.readString();
        String timestamp10 = in.readString();
        String timestamp11 = in.readString();
        a0_2.f(in);
        List result3 = getUserPropertiesByName(appId0, timestamp10, timestamp11);
        out.writeNoException();
        out.writeTypedList(result3);
        break;
      }
      case 18: {
        Parcelable.Creator creator6 = b6.CREATOR;
        Object originTimestamp = a0_2.a(in, creator6);
        a0_2.f(in);
        ensureInitialized((b6) originTimestamp);
        out.writeNoException();
        break;
      }
      case 19: {
        Parcelable.Creator creator7 = Bundle.CREATOR;
        Object orderParam = a0_2.a(in, creator7);
        creator = b6.CREATOR;
        parcelableExtra0 = a0_2.a(in, creator);
        a0_2.f(in);
        setDefaultEventParams((Bundle) orderParam, (b6) parcelableExtra0);
        out.writeNoException();
        break;
      }
      case 20: {
        Parcelable.Creator creator8 = b6.CREATOR;
        Object originalParam = a0_2.a(in, creator8);
        a0_2.f(in);
        unregisterApp((b6) originalParam);
        out.writeNoException();
        break;
      }
      case 21: {
        creator = b6.CREATOR;
        parcelableExtra0 = a0_2.a(in, creator);
        a0_2.f(in);
        BundleParcelable sessionId = createAppSession((b6) parcelableExtra0);
        out.writeNoException();
        // The session result is written through a0_2.g rather than a typed list.
        a0_2.g(out, sessionId);
        break;
      }
      case 24: {
        creator = b6.CREATOR;
        parcelableExtra0 = a0_2.a(in, creator);
        Parcelable.Creator creator9 = Bundle.CREATOR;
        // The bundle comes after the app, the reverse of codes 19 and 28.
        Object sessionMeasurements = a0_2.a(in, creator9);
        a0_2.f(in);
        List result4 = getEventsForBundle((b6) parcelableExtra0, (Bundle) sessionMeasurements);
        out.writeNoException();
        out.writeTypedList(result4);
        break;
      }
      case 25: {
        creator = b6.CREATOR;
        parcelableExtra0 = a0_2.a(in, creator);
        a0_2.f(in);
        disableAnalytics((b6) parcelableExtra0);
        out.writeNoException();
        break;
      }
      case 26: {
        creator = b6.CREATOR;
        parcelableExtra0 = a0_2.a(in, creator);
        a0_2.f(in);
        endSession((b6) parcelableExtra0);
        out.writeNoException();
        break;
      }
      case 27: {
        creator = b6.CREATOR;
        parcelableExtra0 = a0_2.a(in, creator);
        a0_2.f(in);
        beginSession((b6) parcelableExtra0);
        out.writeNoException();
        break;
      }
      case 28: {
        Parcelable.Creator creator10 = Bundle.CREATOR;
        Object consent = a0_2.a(in, creator10);
        creator = b6.CREATOR;
        parcelableExtra0 = a0_2.a(in, creator);
        a0_2.f(in);
        setConsent((Bundle) consent, (b6) parcelableExtra0);
        out.writeNoException();
        break;
      }
      default:
        // Unknown codes fall through here without reading from the parcel.
        return false;
    }
    return true;
  }
}
