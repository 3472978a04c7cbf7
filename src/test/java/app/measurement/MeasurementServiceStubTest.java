/*
 * Checks MeasurementServiceStub's Binder dispatch. Each transaction code must reach its method
 * with the arguments unpacked in order and write the matching reply. The anonymous stub records
 * each call in calls, with parcels reduced to readable names. For each table row the test marshals
 * the interface token and arguments, transacts, compares the logged line, reads the reply and
 * checks nothing is left over. Code 3 must be refused without calling anything.
 */
package app.measurement;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.ParcelHelper;
import com.google.android.gms.measurement.internal.*;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeasurementServiceStubTest {
  /**
   * Log lines in call order. Each row removes its one line, so an extra or missing call shows up
   * as a mismatch.
   */
  private final List<String> calls = new ArrayList<>();
  /**
   * Every list-returning method replies with this one property named "r", which the reply check
   * reads back.
   */
  private final List<UserPropertyParcel> list = Collections.singletonList(new UserPropertyParcel("r"));

  /**
   * Replaces each parcel argument with its name, an AppMetadata with its package and a Bundle with
   * its "k" value, then logs "[a, b, ...]". The fixed "id" it returns is getAppInstanceId's reply.
   */
  private String log(Object... args) {
    for (int i = 0; i < args.length; i++) {
      Object o = args[i];
      args[i] = o instanceof EventParcel ? ((EventParcel) o).name
          : o instanceof AppMetadata ? ((AppMetadata) o).packageName
          : o instanceof UserPropertyParcel ? ((UserPropertyParcel) o).name
          : o instanceof ConditionalUserPropertyParcel ? ((ConditionalUserPropertyParcel) o).name
          : o instanceof Bundle ? ((Bundle) o).getString("k") : o;
    }
    calls.add(Arrays.toString(args));
    return "id";
  }

  /**
   * Each override logs its name and arguments. Methods with replies return fixed values: bytes {4,
   * 2}, a session bundle whose "k" is "s", the shared list, or "id".
   */
  private final MeasurementServiceStub stub = new MeasurementServiceStub() {
    public void logEventByName(EventParcel e, String n, String o) { log("logEventByName", e, n, o); }
    public void logEventInternal(EventParcel e, AppMetadata a) { log("logEventInternal", e, a); }
    public BundleParcelable createAppSession(AppMetadata a) { log("createAppSession", a); Bundle b = new Bundle(); b.putString("k", "s"); return new BundleParcelable(b); }
    public byte[] getEventBytes(EventParcel e, String n) { log("getEventBytes", e, n); return new byte[] {4, 2}; }
    public void logEventWithTime(long t, String n, String ty, String o) { log("logEventWithTime", t, n, ty, o); }
    public void beginSession(AppMetadata a) { log("beginSession", a); }
    public void endSession(AppMetadata a) { log("endSession", a); }
    public void setConditionalUserProperty(ConditionalUserPropertyParcel p, AppMetadata a) { log("setConditionalUserProperty", p, a); }
    public void clearConditionalUserProperty(ConditionalUserPropertyParcel p) { log("clearConditionalUserProperty", p); }
    public List getConditionalUserPropertiesFor(String o, String n, AppMetadata a) { log("getConditionalUserPropertiesFor", o, n, a); return list; }
    public List getUserPropertiesFromName(String n, String d, String p, boolean i) { log("getUserPropertiesFromName", n, d, p, i); return list; }
    public void setUserPropertyValue(UserPropertyParcel u, AppMetadata a) { log("setUserPropertyValue", u, a); }
    public List getUserProperties(AppMetadata a, boolean i) { log("getUserProperties", a, i); return list; }
    public String getAppInstanceId(AppMetadata a) { return log("getAppInstanceId", a); }
    public List getUserPropertiesByName(String a, String o, String n) { log("getUserPropertiesByName", a, o, n); return list; }
    public List getUserPropertiesFor(String o, String n, boolean i, AppMetadata a) { log("getUserPropertiesFor", o, n, i, a); return list; }
    public void setDefaultEventParams(Bundle b, AppMetadata a) { log("setDefaultEventParams", b, a); }
    public void resetAnalyticsData(AppMetadata a) { log("resetAnalyticsData", a); }
    public List getEventsForBundle(AppMetadata a, Bundle b) { log("getEventsForBundle", a, b); return list; }
    public void setConsent(Bundle b, AppMetadata a) { log("setConsent", b, a); }
    public void ensureInitialized(AppMetadata a) { log("ensureInitialized", a); }
    public void disableAnalytics(AppMetadata a) { log("disableAnalytics", a); }
    public void uploadBatch(AppMetadata a) { log("uploadBatch", a); }
    public void unregisterApp(AppMetadata a) { log("unregisterApp", a); }
  };

  @Test
  public void eachCodeReachesItsMethodAndRepliesAndUnknownCodesAreRefused() throws Exception {
    EventParcel ev = new EventParcel("ev", null, "o", 1L);
    AppMetadata app = new AppMetadata("app");
    Bundle b = new Bundle();
    b.putString("k", "bv");
    // Each row holds the code, the expected log line without brackets, the reply kind ("" for no
    // payload) and then the arguments in marshalling order. For code 10, the long 5 and "a", "b",
    // "c" must log "logEventWithTime, 5, a, b, c".
    Object[][] rows = {
        {1, "logEventInternal, ev, app", "", ev, app}, {2, "setUserPropertyValue, up, app", "", new UserPropertyParcel("up"), app},
        {4, "uploadBatch, app", "", app}, {5, "logEventByName, ev, n, o", "", ev, "n", "o"},
        {6, "resetAnalyticsData, app", "", app}, {7, "getUserProperties, app, true", "list", app, true},
        {9, "getEventBytes, ev, n", "bytes", ev, "n"}, {10, "logEventWithTime, 5, a, b, c", "", 5L, "a", "b", "c"},
        {11, "getAppInstanceId, app", "id", app}, {12, "setConditionalUserProperty, cp, app", "", new ConditionalUserPropertyParcel("cp"), app},
        {13, "clearConditionalUserProperty, cp", "", new ConditionalUserPropertyParcel("cp")},
        {14, "getUserPropertiesFor, a, b, true, app", "list", "a", "b", true, app},
        {15, "getUserPropertiesFromName, a, b, c, false", "list", "a", "b", "c", false},
        {16, "getConditionalUserPropertiesFor, a, b, app", "list", "a", "b", app},
        {17, "getUserPropertiesByName, a, b, c", "list", "a", "b", "c"}, {18, "ensureInitialized, app", "", app},
        {19, "setDefaultEventParams, bv, app", "", b, app}, {20, "unregisterApp, app", "", app},
        {21, "createAppSession, app", "session", app}, {24, "getEventsForBundle, app, bv", "list", app, b},
        {25, "disableAnalytics, app", "", app}, {26, "endSession, app", "", app},
        {27, "beginSession, app", "", app}, {28, "setConsent, bv, app", "", b, app}};
    for (Object[] r : rows) {
      // Fresh parcels for every row, so no data from an earlier row is read.
      Parcel in = Parcel.obtain(), out = Parcel.obtain();
      // The stub reads the interface token before any argument, so every request must start with
      // it.
      in.writeInterfaceToken("com.google.android.gms.measurement.internal.IMeasurementService");
      for (Object a : Arrays.copyOfRange(r, 3, r.length)) {
        // Parcelables go through ParcelHelper and booleans as the int 1 or 0. Anything else is
        // cast to Long, so every other table argument must be a long such as 5L.
        if (a instanceof Parcelable) ParcelHelper.writeParcelable(in, (Parcelable) a);
        else if (a instanceof String) in.writeString((String) a);
        else if (a instanceof Boolean) in.writeInt((Boolean) a ? 1 : 0);
        else in.writeLong((Long) a);
      }
      // transact returns true only for codes the stub handles.
      assertTrue(stub.transact((Integer) r[0], in, out, 0));
      assertEquals("[" + r[1] + "]", calls.remove(0));
      // The reply is rewound before it is read.
      out.setDataPosition(0);
      // Reads the reply's exception header and throws if the stub reported an exception, so a
      // failing call fails here.
      out.readException();
      switch ((String) r[2]) {
        case "list": assertEquals("r", out.createTypedArrayList(UserPropertyParcel.CREATOR).get(0).name); break;
        case "bytes": assertArrayEquals(new byte[] {4, 2}, out.createByteArray()); break;
        case "id": assertEquals("id", out.readString()); break;
        case "session": assertEquals("s", ParcelHelper.readParcelable(out, BundleParcelable.CREATOR).bundle.getString("k")); break;
      }
      // Nothing may remain unread, so a reply writing more than expected, or a payload on a ""
      // row, fails.
      assertEquals(r[1].toString(), 0, out.dataAvail());
    }
    Parcel in = Parcel.obtain();
    in.writeInterfaceToken("com.google.android.gms.measurement.internal.IMeasurementService");
    // Code 3 is not handled: transact returns false, and the next line checks that no method ran.
    assertFalse(stub.transact(3, in, Parcel.obtain(), 0));
    assertTrue(calls.isEmpty());
  }
}
