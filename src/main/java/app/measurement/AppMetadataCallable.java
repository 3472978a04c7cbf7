package app.measurement;

import com.google.android.gms.internal.measurement.P8;
import com.google.android.gms.measurement.internal.E2_2;
import com.google.android.gms.measurement.internal.G2_2;

import java.util.concurrent.Callable;

public final class AppMetadataCallable implements Callable {
  private E2_2 config;

  private String appId;

  public AppMetadataCallable(E2_2 config, String pkg) {
    this.config = config;
    this.appId = pkg;
  }

  @Override
  public final Object call() {
    E2_2 cached = this.config;
    String pkgName = this.appId;
    return new P8("internal.appMetadata", new G2_2(cached, pkgName));
  }
}
