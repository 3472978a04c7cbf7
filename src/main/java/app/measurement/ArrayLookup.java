/*
 * Returns the value paired with a key in two parallel arrays, or null if no key matches.
 */
package app.measurement;

import com.google.android.gms.common.internal.Preconditions;

public abstract class ArrayLookup {
  public static String mapValue(String key, String[] keys, String[] values) {
    Preconditions.checkNotNull(keys);
    Preconditions.checkNotNull(values);
    int length = Math.min(keys.length, values.length);
    int i = 0;

    while (i < length) {
      String candidate = keys[i];
      // A null key matches only a null entry, and the first match wins when keys repeat.
      boolean isNull = (key == null && candidate == null) ? true : ((key == null) ? false : key.equals(candidate));
      if (isNull) {
        return values[i];
      }
      i++;
    }
    return null;
  }
}
