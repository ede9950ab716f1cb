/*
 * Defines the remote interface through which another process asks the token service to refresh the
 * token, to update the server time, or to return the current user as a JSON string. A client calls
 * Stub.asInterface on the binder it received and then calls methods on the result; across
 * processes the Proxy packs each call into a Parcel, led by the interface token and, for the two
 * asynchronous requests, the callback's binder. Stub.onTransact unpacks it in the same order,
 * turns the binder back into an IUcCallback, runs the implementation and writes the reply. Only
 * getCurrentUser returns data; the other two report their outcome later through the callback.
 */
package com.nd.uc.authentication.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.nd.sdp.imapp.fix.Hack;

public interface IUcService extends IInterface {

    /**
     * Implemented by the service side; the constructor attaches this object under the descriptor
     * so a caller in the same process gets it back directly from asInterface.
     */
    public abstract static class Stub extends Binder implements IUcService {
        private static final String DESCRIPTOR = "com.nd.uc.authentication.service.IUcService";
        /**
         * Codes 1 to 3 select the three methods; Stub.onTransact and Proxy must agree on them or a
         * call lands in the wrong branch.
         */
        static final int TRANSACTION_getCurrentUser = 3;
        static final int TRANSACTION_refreshToken = 1;
        static final int TRANSACTION_updateServerTime = 2;

        public Stub() {
            attachInterface(this, "com.nd.uc.authentication.service.IUcService");
            if (Boolean.FALSE) System.out.println(Hack.class);
        }

        public static IUcService asInterface(IBinder obj) {
            IUcService service;
            if (obj == null)
                service = null;
            else {
                // Same lookup as in IUcCallback.Stub: the local object, else a Proxy, and null for
                // a null binder.
                IInterface localInterface = obj.queryLocalInterface("com.nd.uc.authentication.service.IUcService");
                if (localInterface != null && (localInterface instanceof IUcService))
                    service = (IUcService) localInterface;
                else
                    service = new Proxy(obj);
            }
            return service;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result = true;
            switch (code) {
                case TRANSACTION_refreshToken:
                    data.enforceInterface("com.nd.uc.authentication.service.IUcService");
                    // The callback arrives as a binder and is rebuilt with
                    // IUcCallback.Stub.asInterface, so the implementation gets a Proxy back to the
                    // caller's process, or null if the caller sent no binder.
                    IUcCallback ucCallback = com.nd.uc.authentication.service.IUcCallback.Stub.asInterface(data.readStrongBinder());
                    refreshToken(ucCallback);
                    reply.writeNoException();
                    break;
                case TRANSACTION_updateServerTime:
                    data.enforceInterface("com.nd.uc.authentication.service.IUcService");
                    IUcCallback ucCallback2 = com.nd.uc.authentication.service.IUcCallback.Stub.asInterface(data.readStrongBinder());
                    updateServerTime(ucCallback2);
                    reply.writeNoException();
                    break;
                case TRANSACTION_getCurrentUser:
                    data.enforceInterface("com.nd.uc.authentication.service.IUcService");
                    // The result is written after writeNoException because Proxy.getCurrentUser
                    // calls readException before readString; swapping the order would misread the
                    // reply.
                    String _result = getCurrentUser();
                    reply.writeNoException();
                    reply.writeString(_result);
                    break;
                case 1598968902:
                    reply.writeString("com.nd.uc.authentication.service.IUcService");
                    break;
                default:
                    result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return result;
        }

        private static class Proxy implements IUcService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
                if (Boolean.FALSE) System.out.println(Hack.class);
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.nd.uc.authentication.service.IUcService";
            }

            public void refreshToken(IUcCallback ucCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.nd.uc.authentication.service.IUcService");
                    // A null callback is sent as a null binder instead of being dereferenced.
                    _data.writeStrongBinder(ucCallback != null ? ucCallback.asBinder() : null);
                    // The call blocks only until the service's refreshToken returns, which in
                    // UcService means until the work is queued; the outcome comes later through
                    // the callback.
                    mRemote.transact(TRANSACTION_refreshToken, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            public void updateServerTime(IUcCallback ucCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.nd.uc.authentication.service.IUcService");
                    _data.writeStrongBinder(ucCallback != null ? ucCallback.asBinder() : null);
                    mRemote.transact(TRANSACTION_updateServerTime, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            public String getCurrentUser() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken("com.nd.uc.authentication.service.IUcService");
                    mRemote.transact(Stub.TRANSACTION_getCurrentUser, _data, _reply, 0);
                    // If readException throws, the finally block still recycles both Parcels and
                    // no result is returned.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * 刷新token
     * @param ucCallback
     * @throws RemoteException
     */
    void refreshToken(IUcCallback ucCallback) throws RemoteException;

    /**
     * 更新本地于服务器的时间差
     * @param ucCallback
     * @throws RemoteException
     */
    void updateServerTime(IUcCallback ucCallback) throws RemoteException;

    /**
     * 获取当前登录的用户
     * @return currentUser json String
     * @throws RemoteException
     */
    String getCurrentUser() throws RemoteException;
}
