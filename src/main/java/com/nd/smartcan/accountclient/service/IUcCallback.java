/*
 * Binder interface, in the usual AIDL shape, through which one process tells another that an
 * asynchronous job succeeded or failed; neither call carries data. Stub is the receiving side: it
 * registers under a descriptor string and dispatches incoming transaction codes to onSuccess or
 * onError. asInterface returns the local object when the binder lives in the same process and
 * otherwise wraps it in Proxy. Proxy writes the descriptor token, sends the matching code, and
 * rethrows any exception the remote side reported.
 */
package com.nd.smartcan.accountclient.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 回调
 *
 */
public interface IUcCallback extends IInterface {
    void onSuccess() throws RemoteException;

    void onError() throws RemoteException;

    abstract class Stub extends Binder implements IUcCallback {
        private static final String DESCRIPTOR = "com.nd.smartcan.accountclient.service.IUcCallback";

        public Stub() {
            // attachInterface lets queryLocalInterface return this object for the same descriptor,
            // which is how asInterface skips Proxy within one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IUcCallback asInterface(IBinder obj) {
            if (obj == null) return null;

            IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && localInterface instanceof IUcCallback) {
                return (IUcCallback) localInterface;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers a descriptor query. Any code not listed here falls through to Binder's
                // default handling.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_onSuccess: {
                    // enforceInterface rejects a parcel whose token differs from DESCRIPTOR, so
                    // both sides must use the same string.
                    data.enforceInterface(DESCRIPTOR);
                    this.onSuccess();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onError();
                    reply.writeNoException();
                    return true;
                }

            }

            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Stub and Proxy share these codes, numbered from FIRST_CALL_TRANSACTION in the order
         * onSuccess, then onError.
         */
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        private static class Proxy implements IUcCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }


            @Override
            public void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking call that waits for the reply. readException
                    // then rethrows an exception written by the remote onTransact.
                    mRemote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels come from Parcel.obtain's pool and are returned in finally,
                    // even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
