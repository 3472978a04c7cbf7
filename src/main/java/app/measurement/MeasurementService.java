package app.measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.G_2;
import com.google.android.gms.measurement.internal.V5_2;
import com.google.android.gms.measurement.internal.b6;
import com.google.android.gms.measurement.internal.g_2;

import java.util.List;

/**
 * Methods that MeasurementServiceStub dispatches by transaction code. Parameter order matches the
 * order the stub reads them from the parcel.
 */
public abstract interface MeasurementService extends IInterface {
  /**
   * Code 5.
   */
  public abstract void logEventByName(G_2 event, String name, String origin) throws RemoteException;

  /**
   * Code 1.
   */
  public abstract void logEventInternal(G_2 event, b6 app) throws RemoteException;

  /**
   * Code 21. The result is written back to the caller.
   */
  public abstract BundleParcelable createAppSession(b6 app) throws RemoteException;

  /**
   * Code 9. The returned bytes go back through writeByteArray.
   */
  public abstract byte[] getEventBytes(G_2 event, String name) throws RemoteException;

  /**
   * Code 10. The long timestamp is read first.
   */
  public abstract void logEventWithTime(long timestamp, String name, String type, String origin) throws RemoteException;

  public abstract void beginSession(b6 app) throws RemoteException;

  public abstract void endSession(b6 app) throws RemoteException;

  public abstract void setConditionalUserProperty(g_2 property, b6 app) throws RemoteException;

  public abstract void clearConditionalUserProperty(g_2 property) throws RemoteException;

  /**
   * Code 16.
   */
  public abstract List getConditionalUserPropertiesFor(String origin, String name, b6 app) throws RemoteException;

  /**
   * Code 15. No app argument.
   */
  public abstract List getUserPropertiesFromName(String name, String dpName, String packageName, boolean includeInternal) throws RemoteException;

  public abstract void setUserPropertyValue(V5_2 userProperty, b6 app) throws RemoteException;

  /**
   * Code 7. Unlike the other methods, it does not declare RemoteException.
   */
  public abstract List getUserProperties(b6 app, boolean includeInternal);

  public abstract String getAppInstanceId(b6 app) throws RemoteException;

  /**
   * Code 17. No app argument.
   */
  public abstract List getUserPropertiesByName(String appId, String origin, String name) throws RemoteException;

  /**
   * Code 14. The app argument comes last.
   */
  public abstract List getUserPropertiesFor(String origin, String name, boolean includeInternal, b6 app) throws RemoteException;

  public abstract void setDefaultEventParams(Bundle bundle, b6 app) throws RemoteException;

  public abstract void resetAnalyticsData(b6 app) throws RemoteException;

  /**
   * Code 24.
   */
  public abstract List getEventsForBundle(b6 app, Bundle bundle) throws RemoteException;

  public abstract void setConsent(Bundle bundle, b6 app) throws RemoteException;

  public abstract void ensureInitialized(b6 app) throws RemoteException;

  public abstract void disableAnalytics(b6 app) throws RemoteException;

  public abstract void uploadBatch(b6 app) throws RemoteException;

  public abstract void unregisterApp(b6 app) throws RemoteException;

}
