package app.ble;

import io.reactivex.functions.Action;

// Closes the state monitor once the scan observable is finished.
final class ScanCloser implements Action {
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
