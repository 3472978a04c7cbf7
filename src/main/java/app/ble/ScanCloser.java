package app.ble;

import O4.a_2;

// Closes the state monitor once the scan observable is finished.
final class ScanCloser implements a_2 {
  final BleStateMonitor bleStateMonitor;
  ScanCloser(BleStateMonitor bleStateMonitor) {
    this.bleStateMonitor = bleStateMonitor;
  }

  /**
   * Runs once the stream from ScanCallable.call has finished.
   */
  @Override
  public void run() {
    bleStateMonitor.close();
  }
}
