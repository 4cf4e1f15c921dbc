/*
 * Binder interface with a single call, endCall, plus a client-side Proxy. The Proxy sends the call
 * over an IBinder using the interface token of Android's internal telephony service. Each call
 * writes that token, transacts code 1 synchronously, rethrows any exception the remote side wrote
 * into the reply, and reads one int as the boolean result.
 */
package app.telephony;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 模拟Telephony
 */
public interface Telephony extends IInterface{
    abstract class Stub extends Binder implements Telephony{
        public static class Proxy implements Telephony{
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public boolean endCall() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    // The receiving side checks this token before it reads any arguments.
                    _data.writeInterfaceToken("com.android.internal.telephony.ITelephony");
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero reply reads as true, so both 1 and -1 give true.
                    _result = 0 != _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }

    boolean endCall() throws RemoteException;
}
