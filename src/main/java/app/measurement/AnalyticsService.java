/*
 * Declares an analytics facade covering event logging, plain and conditional user properties,
 * default event parameters, and app identity and clock queries; most calls are keyed by an origin
 * string plus a name.
 */
package app.measurement;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public abstract interface AnalyticsService {
  public abstract void setPackageName(String packageName);

  public abstract String getAppInstanceId();

  public abstract void setDefaultEventParameters(Bundle params);

  public abstract String getOrigin();

  public abstract void logEvent(String origin, String name, Bundle params);

  public abstract Map getUserProperties(String origin, String name, boolean includeInternal);

  public abstract String getAppVersion();

  public abstract void setUserProperty(String origin, String name, Bundle value);

  public abstract String getAppId();

  public abstract List getConditionalUserProperties(String origin, String name);

  /**
   * Unlike the getter, clearing takes only a name and no origin.
   */
  public abstract void clearConditionalUserProperty(String name);

  public abstract int getMaxUserProperties(String appId);

  public abstract long getCurrentTime();

}
