/*
 * Defers building a NamedFunction registered as "internal.appMetadata", backed by an
 * AppMetadataProvider bound to the stored service and app id; every call() returns a new function
 * object rather than a cached one.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.NamedFunction;
import com.google.android.gms.measurement.internal.AppMetadataProvider;
import com.google.android.gms.measurement.internal.MeasurementServiceImpl;

import java.util.concurrent.Callable;

public final class AppMetadataCallable implements Callable {
  private MeasurementServiceImpl service;

  private String appId;

  public AppMetadataCallable(MeasurementServiceImpl service, String pkg) {
    this.service = service;
    this.appId = pkg;
  }

  @Override
  public final Object call() {
    return new NamedFunction("internal.appMetadata", new AppMetadataProvider(service, appId));
  }
}
