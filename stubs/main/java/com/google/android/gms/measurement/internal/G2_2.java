// Stand-in for Google Play services' measurement internals (not served in any registry):
// the body of the "internal.appMetadata" function: the service and the package it reads metadata for.
package com.google.android.gms.measurement.internal;

public final class G2_2 {
  public final E2_2 service;
  public final String packageName;

  public G2_2(E2_2 service, String packageName) {
    this.service = service;
    this.packageName = packageName;
  }
}
