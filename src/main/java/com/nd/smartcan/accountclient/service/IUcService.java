/*
 * Binder interface through which a client asks a service to refresh the login token, update the
 * server time, or return the current user as a JSON string. The first two calls take an
 * IUcCallback binder, so their outcome can arrive later; getCurrentUser returns its string in the
 * reply. Stub decodes the transaction code in onTransact, rebuilds any callback with
 * IUcCallback.Stub.asInterface, and calls the subclass's method. Proxy is the caller's side for a
 * remote binder: it writes the token and arguments in the order Stub reads them, then waits for
 * the reply.
 */
package com.nd.smartcan.accountclient.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 账户服务
 *
 */
public interface IUcService extends IInterface {
    void refreshToken(IUcCallback ucCallback) throws RemoteException;

    void updateServerTime(IUcCallback ucCallback) throws RemoteException;

    String getCurrentUser() throws RemoteException;

    abstract class Stub extends Binder implements IUcService {
        private static final String DESCRIPTOR = "com.nd.smartcan.accountclient.service.IUcService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IUcService asInterface(IBinder obj) {
            // A null binder gives null. A binder from this process returns the local object
            // itself, and any other binder is wrapped in a Proxy.
            if (obj == null) return null;
            IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && localInterface instanceof IUcService) {
                return (IUcService) localInterface;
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
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_refreshToken: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a raw binder and is rebuilt here. A null binder
                    // yields a null callback, which is passed on as is.
                    IUcCallback ucCallback = IUcCallback.Stub.asInterface(data.readStrongBinder());
                    this.refreshToken(ucCallback);
                    // The reply only says the method returned. Work the implementation defers has
                    // to report its outcome through the callback instead.
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_updateServerTime: {
                    data.enforceInterface(DESCRIPTOR);
                    IUcCallback ucCallback = IUcCallback.Stub.asInterface(data.readStrongBinder());
                    this.updateServerTime(ucCallback);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_getCurrentUser: {
                    data.enforceInterface(DESCRIPTOR);
                    // writeNoException must come before the string, because Proxy.getCurrentUser
                    // reads the exception header first and the string second.
                    String resultJson = this.getCurrentUser();
                    reply.writeNoException();
                    reply.writeString(resultJson);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Codes are numbered in order from FIRST_CALL_TRANSACTION and shared by Stub and Proxy, so
         * both sides change together if they are reordered.
         */
        static final int TRANSACTION_refreshToken = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_updateServerTime = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getCurrentUser = IBinder.FIRST_CALL_TRANSACTION + 2;

        private static class Proxy implements IUcService {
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
            public void refreshToken(IUcCallback ucCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, which the receiving Stub turns
                    // back into null.
                    _data.writeStrongBinder((ucCallback != null ? ucCallback.asBinder() : null));
                    mRemote.transact(Stub.TRANSACTION_refreshToken, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateServerTime(IUcCallback ucCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((ucCallback != null ? ucCallback.asBinder() : null));
                    mRemote.transact(Stub.TRANSACTION_updateServerTime, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getCurrentUser() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 blocks until the service replies, and readException rethrows a
                    // remote failure before the string is read.
                    mRemote.transact(Stub.TRANSACTION_getCurrentUser, _data, _reply, 0);
                    _reply.readException();
                    // Returns the string exactly as the service wrote it, which may be null.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
