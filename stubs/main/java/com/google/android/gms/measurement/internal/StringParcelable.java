// Stand-in for Google Play services' measurement internals (not served in any registry): what
// AppMetadata, ConditionalUserPropertyParcel and UserPropertyParcel share, each reduced to one
// String under id 2.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

abstract class StringParcelable extends AbstractSafeParcelable {

  /** Reads the String under id 2, skipping any other field. */
  static String readString(Parcel in) {
    int end = SafeParcelReader.validateObjectHeader(in);
    String value = null;
    while (in.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(in);
      if (SafeParcelReader.getFieldId(header) == 2) {
        value = SafeParcelReader.createString(in, header);
      } else {
        SafeParcelReader.skipUnknownField(in, header);
      }
    }
    SafeParcelReader.ensureAtEnd(in, end);
    return value;
  }

  static void writeString(Parcel dest, String value) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeString(dest, 2, value, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }
}
