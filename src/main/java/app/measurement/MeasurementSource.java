/*
 * Gives each measurement source a fixed int code through getValue, separate from ordinal().
 */
package app.measurement;

public enum MeasurementSource {
  GOOGLE_ANALYTICS(0),
  GOOGLE_SIGNAL(1),
  SGTM(2);

  private final int value;

  MeasurementSource(int value) {
    this.value = value;
  }
  
  public final int getValue() {
    return this.value;
  }
}
