// Stand-in for Google Play services' measurement internals (not served in any registry):
// the base of its binder stubs: checks the interface token, then hands the call to
// dispatchTransaction.
package com.google.android.gms.internal.measurement;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BaseStub extends Binder implements IInterface {
  protected BaseStub(String descriptor) {
    attachInterface(this, descriptor);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  protected abstract boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags)
      throws RemoteException;

  @Override
  public boolean onTransact(int code, Parcel in, Parcel out, int flags) throws RemoteException {
    if (code > LAST_CALL_TRANSACTION) {
      if (super.onTransact(code, in, out, flags)) {
        return true;
      }
    } else {
      in.enforceInterface(getInterfaceDescriptor());
    }
    return dispatchTransaction(code, in, out, flags);
  }
}
