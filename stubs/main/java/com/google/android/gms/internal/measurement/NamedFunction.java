// Stand-in for Google Play services' measurement internals (not served in any registry):
// a named function and its body.
package com.google.android.gms.internal.measurement;

public final class NamedFunction {
  public final String name;
  public final Object body;

  public NamedFunction(String name, Object body) {
    this.name = name;
    this.body = body;
  }
}
