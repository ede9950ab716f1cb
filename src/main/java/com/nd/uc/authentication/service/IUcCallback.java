/*
 * Carries a two-outcome notification, success or error, across a Binder boundary. A caller gets an
 * IUcCallback from Stub.asInterface: in the same process that is the Stub object itself, elsewhere
 * a Proxy that writes the interface token into a Parcel and sends transaction 1 or 2. On the
 * receiving side Stub.onTransact checks the token, calls the matching abstract method and writes
 * an empty no-exception reply that the Proxy reads back. Neither call carries data, so the outcome
 * is told only by which code arrives.
 */
package com.nd.uc.authentication.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.nd.sdp.imapp.fix.Hack;

/**
 * uc实现的Aidl 回调接口
 */
public interface IUcCallback extends IInterface {

    /**
     * Base class for callback receivers; subclasses implement onSuccess and onError, and the
     * constructor registers the object under the descriptor so queryLocalInterface can return it
     * inside the same process.
     */
    public abstract static class Stub extends Binder implements IUcCallback {
        private static final String DESCRIPTOR = "com.nd.uc.authentication.service.IUcCallback";
        static final int TRANSACTION_onError = 2;
        static final int TRANSACTION_onSuccess = 1;

        public Stub() {
            attachInterface(this, "com.nd.uc.authentication.service.IUcCallback");
            if (Boolean.FALSE) System.out.println(Hack.class);
        }

        public static IUcCallback asInterface(IBinder obj) {
            IUcCallback callback;
            if (obj == null) {
                callback = null;
            } else {
                // A non-null local interface means the binder lives in this process, so calls go
                // straight to the object with no Parcel work; a remote binder is wrapped in a
                // Proxy, and a null binder gives null.
                IInterface localInterface = obj.queryLocalInterface("com.nd.uc.authentication.service.IUcCallback");
                if (localInterface != null && (localInterface instanceof IUcCallback))
                    callback = (IUcCallback) localInterface;
                else
                    callback = new Proxy(obj);
            }
            return callback;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result = true;
            switch (code) {
                case TRANSACTION_onSuccess:
                    // enforceInterface rejects a Parcel whose leading token differs from the one
                    // Proxy writes first.
                    data.enforceInterface("com.nd.uc.authentication.service.IUcCallback");
                    onSuccess();
                    reply.writeNoException();
                    break;
                case TRANSACTION_onError:
                    data.enforceInterface("com.nd.uc.authentication.service.IUcCallback");
                    onError();
                    reply.writeNoException();
                    break;
                // Code 1598968902 is answered with the descriptor string alone, with no token
                // check and no exception header.
                case 1598968902:
                    reply.writeString("com.nd.uc.authentication.service.IUcCallback");
                    break;
                default:
                    result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return result;
        }

        private static class Proxy implements IUcCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
                if (Boolean.FALSE) System.out.println(Hack.class);
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.nd.uc.authentication.service.IUcCallback";
            }

            public void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.nd.uc.authentication.service.IUcCallback");
                    // Flags 0 make this a synchronous call, so the sender, such as the service's
                    // worker thread, waits here until the receiver's onSuccess returns.
                    mRemote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            public void onError() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.nd.uc.authentication.service.IUcCallback");
                    mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * 成功回调
     * @throws RemoteException
     */
    void onSuccess() throws RemoteException;

    /**
     * 失败回调接口
     * @throws RemoteException
     */
    void onError() throws RemoteException;
}
