// Stand-in for Google Play services' measurement internals (not served in any registry):
// the body of the "internal.appMetadata" function: the service and the package it reads metadata for.
package com.google.android.gms.measurement.internal;

public final class AppMetadataProvider {
  public final MeasurementServiceImpl service;
  public final String packageName;

  public AppMetadataProvider(MeasurementServiceImpl service, String packageName) {
    this.service = service;
    this.packageName = packageName;
  }
}
