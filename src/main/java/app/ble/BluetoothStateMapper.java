package app.ble;

import J4.j_2;

import O4.e_2;

import co.bratezo.ble.error.Exception.BluetoothException;

import app.util.l_2;

final class BluetoothStateMapper implements e_2 {
  final ScanCallable scanCallable;
  BluetoothStateMapper(ScanCallable scanCallable) {
    this.scanCallable = scanCallable;
  }

  /**
   * A false state throws BluetoothException and no ScanSubscriber is created, so startScan is
   * never reached.
   */
  public j_2 checkState(Boolean it) throws BluetoothException {
    l_2.g(it, "it");

    if (!it) {
      throw new BluetoothException("Invalid Bluetooth or Location Services state.");
    }

    return j_2.g(new ScanSubscriber(this));
  }

  @Override
  public Object apply(Object o) throws BluetoothException {
    // Input must be a Boolean; any other type throws ClassCastException.
    return checkState((Boolean) o);
  }

}
