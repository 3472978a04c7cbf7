/*
 * Binder interface of the measurement service: MeasurementServiceStub maps each incoming
 * transaction code to one of these methods, reading arguments in declared parameter order and
 * writing any return value into the reply. Most methods take the AppMetadata of the calling app;
 * lists are sent back with writeTypedList, so their elements must be Parcelable.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.AppMetadata;
import com.google.android.gms.measurement.internal.ConditionalUserPropertyParcel;
import com.google.android.gms.measurement.internal.EventParcel;
import com.google.android.gms.measurement.internal.UserPropertyParcel;

import java.util.List;

public abstract interface MeasurementService extends IInterface {
  /**
   * Transaction code 5; the name and origin strings follow the event in the parcel.
   */
  public abstract void logEventByName(EventParcel event, String name, String origin) throws RemoteException;

  public abstract void logEventInternal(EventParcel event, AppMetadata app) throws RemoteException;

  /**
   * Code 21; the returned object is written back with ParcelHelper.writeParcelable.
   */
  public abstract BundleParcelable createAppSession(AppMetadata app) throws RemoteException;

  /**
   * Code 9; the result goes back as a length-prefixed byte array.
   */
  public abstract byte[] getEventBytes(EventParcel event, String name) throws RemoteException;

  /**
   * Code 10; the timestamp is read first, before the three strings.
   */
  public abstract void logEventWithTime(long timestamp, String name, String type, String origin) throws RemoteException;

  public abstract void beginSession(AppMetadata app) throws RemoteException;

  public abstract void endSession(AppMetadata app) throws RemoteException;

  public abstract void setConditionalUserProperty(ConditionalUserPropertyParcel property, AppMetadata app) throws RemoteException;

  public abstract void clearConditionalUserProperty(ConditionalUserPropertyParcel property) throws RemoteException;

  public abstract List getConditionalUserPropertiesFor(String origin, String name, AppMetadata app) throws RemoteException;

  /**
   * Code 15; one of the calls that carries no AppMetadata.
   */
  public abstract List getUserPropertiesFromName(String name, String dpName, String packageName, boolean includeInternal) throws RemoteException;

  public abstract void setUserPropertyValue(UserPropertyParcel userProperty, AppMetadata app) throws RemoteException;

  public abstract List getUserProperties(AppMetadata app, boolean includeInternal);

  public abstract String getAppInstanceId(AppMetadata app) throws RemoteException;

  public abstract List getUserPropertiesByName(String appId, String origin, String name) throws RemoteException;

  public abstract List getUserPropertiesFor(String origin, String name, boolean includeInternal, AppMetadata app) throws RemoteException;

  public abstract void setDefaultEventParams(Bundle bundle, AppMetadata app) throws RemoteException;

  public abstract void resetAnalyticsData(AppMetadata app) throws RemoteException;

  /**
   * Code 24 reads AppMetadata before the Bundle, the opposite order from setDefaultEventParams and
   * setConsent.
   */
  public abstract List getEventsForBundle(AppMetadata app, Bundle bundle) throws RemoteException;

  public abstract void setConsent(Bundle bundle, AppMetadata app) throws RemoteException;

  public abstract void ensureInitialized(AppMetadata app) throws RemoteException;

  public abstract void disableAnalytics(AppMetadata app) throws RemoteException;

  public abstract void uploadBatch(AppMetadata app) throws RemoteException;

  public abstract void unregisterApp(AppMetadata app) throws RemoteException;

}
