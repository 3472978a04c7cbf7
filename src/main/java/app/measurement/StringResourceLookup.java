/*
 * Resolves string resources by name within one package: the given package name, or when null or
 * empty the one getResourcePackageName2 derives; getStringResource returns null if the name has no
 * resource.
 */
package app.measurement;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.calnevio.android.st.R;
import com.google.android.gms.common.internal.Preconditions;

public final class StringResourceLookup {
  private final String packageName;

  private final Resources resources;

  public StringResourceLookup(Context context, String packageName) {
    Preconditions.checkNotNull(context);
    this.resources = context.getResources();
    if (!TextUtils.isEmpty(packageName)) {
      this.packageName = packageName;
    } else {
      this.packageName = getResourcePackageName2(context);
    }
  }

  /**
   * Uses the package that owns a known R string, which can differ from getPackageName.
   */
  public static String getResourcePackageName2(Context context) {
    String resourcePackage;
    try {
      // If the string is not found, falls back to the context's own package name.
      resourcePackage = context.getResources().getResourcePackageName(R.string.common_google_play_services_unknown_issue);
    } catch (Resources.NotFoundException e) {
      resourcePackage = context.getPackageName();
    }
    return resourcePackage;
  }

  public final String getStringResource(String key) {
    int resId = this.resources.getIdentifier(key, "string", this.packageName);
    // getIdentifier returns 0 for a name with no string resource in the package.
    if (resId == 0) {
      return null;
    }
    
    try {
      return this.resources.getString(resId);
    } catch (Resources.NotFoundException e) {
      return null;
    }
  }
}
