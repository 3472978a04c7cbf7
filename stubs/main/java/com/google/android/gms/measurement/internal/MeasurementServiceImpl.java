// Stand-in for Google Play services' measurement internals (not served in any registry):
// the measurement service whose app metadata AppMetadataCallable exposes; none of its members is called here.
package com.google.android.gms.measurement.internal;

public final class MeasurementServiceImpl {
}
