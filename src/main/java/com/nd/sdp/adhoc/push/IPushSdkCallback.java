/*
 * Carries push-service callbacks across a Binder boundary. A caller gets an IPushSdkCallback from
 * asInterface: an object in the same process is returned as is, and otherwise a Proxy flattens
 * each call into a Parcel under a numeric transaction code. The receiving Stub's onTransact reads
 * the arguments back in the same order and calls the matching method. Writes and reads must mirror
 * each other field by field, so any change to a signature must change both sides together.
 */
package com.nd.sdp.adhoc.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.nd.sdp.imapp.fix.Hack;

public interface IPushSdkCallback extends IInterface {
	void onPushShutdown() throws RemoteException;

	void onPushDeviceToken(String deviceToken) throws RemoteException;

	void onPushStatus(boolean confection) throws RemoteException;

	/**
	 * The three arrays and two string arrays behave as in/out values: whatever the receiver leaves
	 * in them is sent back and copied into the caller's arrays.
	 */
	byte[] onPushMessage(String biz, int msgtype, byte[] conntentType, long lmsgid, long lmsgtm, byte[] payload,
			String[] extra, String[] extraNew) throws RemoteException;

	public static abstract class Stub extends Binder implements IPushSdkCallback {
		private static final String DESCRIPTOR = "com.nd.sdp.adhoc.push.IPushSdkCallback";
		/**
		 * Transaction codes that both Stub and Proxy share; a value that changes on one side only
		 * would dispatch the wrong method.
		 */
		static final int TRANSACTION_onPushDeviceToken = 1;
		static final int TRANSACTION_onPushMessage = 2;
		static final int TRANSACTION_onPushStatus = 3;
		static final int TRANSACTION_onPushShutdown = 4;

		public Stub() {
			this.attachInterface(this, "com.nd.sdp.adhoc.push.IPushSdkCallback");
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}

		}

		/**
		 * Returns null for a null binder, the local implementation when queryLocalInterface finds
		 * one in this process, and otherwise a new Proxy that forwards calls to the remote object.
		 */
		public static IPushSdkCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			} else {
				IInterface iin = obj.queryLocalInterface("com.nd.sdp.adhoc.push.IPushSdkCallback");
				return iin != null && iin instanceof IPushSdkCallback ? (IPushSdkCallback) iin
						: new IPushSdkCallback.Stub.Proxy(obj);
			}
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Each case first checks the interface token that the Proxy wrote, then unpacks the
		 * arguments in write order. Codes it does not know go to Binder's default handling.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case TRANSACTION_onPushDeviceToken:
				data.enforceInterface("com.nd.sdp.adhoc.push.IPushSdkCallback");
				String _arg0 = data.readString();
				this.onPushDeviceToken(_arg0);
				reply.writeNoException();
				return true;
			case TRANSACTION_onPushMessage:
				data.enforceInterface("com.nd.sdp.adhoc.push.IPushSdkCallback");
				String _arg01 = data.readString();
				int _arg1 = data.readInt();
				byte[] _arg2 = data.createByteArray();
				long _arg3 = data.readLong();
				long _arg4 = data.readLong();
				byte[] _arg5 = data.createByteArray();
				String[] _arg6 = data.createStringArray();
				String[] _arg7 = data.createStringArray();
				// The reply carries the return value first and then each in/out array in argument
				// order, matching the reads in Proxy.onPushMessage.
				byte[] _result = this.onPushMessage(_arg01, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
				reply.writeNoException();
				reply.writeByteArray(_result);
				// The same array objects handed to onPushMessage are written back, so the
				// receiver's changes to them reach the caller.
				reply.writeByteArray(_arg2);
				reply.writeByteArray(_arg5);
				reply.writeStringArray(_arg6);
				reply.writeStringArray(_arg7);
				return true;
			case TRANSACTION_onPushStatus:
				data.enforceInterface("com.nd.sdp.adhoc.push.IPushSdkCallback");
				// A boolean travels as an int: the Proxy writes 1 or 0, and any nonzero value
				// reads as true.
				boolean _arg02 = data.readInt() != 0;
				this.onPushStatus(_arg02);
				reply.writeNoException();
				return true;
			case TRANSACTION_onPushShutdown:
				data.enforceInterface("com.nd.sdp.adhoc.push.IPushSdkCallback");
				this.onPushShutdown();
				reply.writeNoException();
				return true;
			// Answers a descriptor query with the interface name and does not check the token.
			case INTERFACE_TRANSACTION:
				reply.writeString("com.nd.sdp.adhoc.push.IPushSdkCallback");
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}

		/**
		 * Client side, used when the binder lives in another process: each method writes a token
		 * and its arguments, makes a blocking transact, and rethrows any exception the remote side
		 * reported.
		 */
		private static class Proxy implements IPushSdkCallback {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				this.mRemote = remote;
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}

			}

			public IBinder asBinder() {
				return this.mRemote;
			}

			public String getInterfaceDescriptor() {
				return "com.nd.sdp.adhoc.push.IPushSdkCallback";
			}

			public void onPushDeviceToken(String deviceToken) throws RemoteException {
				// Both parcels come from the shared pool and are recycled in the finally block,
				// even when transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken("com.nd.sdp.adhoc.push.IPushSdkCallback");
					_data.writeString(deviceToken);
					this.mRemote.transact(TRANSACTION_onPushDeviceToken, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			public byte[] onPushMessage(String biz, int msgtype, byte[] conntentType, long lmsgid, long lmsgtm,
					byte[] payload, String[] extra, String[] extraNew) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				byte[] _result;
				try {
					_data.writeInterfaceToken("com.nd.sdp.adhoc.push.IPushSdkCallback");
					_data.writeString(biz);
					_data.writeInt(msgtype);
					_data.writeByteArray(conntentType);
					_data.writeLong(lmsgid);
					_data.writeLong(lmsgtm);
					_data.writeByteArray(payload);
					_data.writeStringArray(extra);
					_data.writeStringArray(extraNew);
					this.mRemote.transact(TRANSACTION_onPushMessage, _data, _reply, 0);
					_reply.readException();
					_result = _reply.createByteArray();
					// The remote reply is copied into the caller's own arrays, which
					// Parcel.readByteArray and readStringArray fill in place.
					_reply.readByteArray(conntentType);
					_reply.readByteArray(payload);
					_reply.readStringArray(extra);
					_reply.readStringArray(extraNew);
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			public void onPushStatus(boolean confection) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken("com.nd.sdp.adhoc.push.IPushSdkCallback");
					_data.writeInt(confection ? 1 : 0);
					this.mRemote.transact(TRANSACTION_onPushStatus, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			public void onPushShutdown() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken("com.nd.sdp.adhoc.push.IPushSdkCallback");
					this.mRemote.transact(TRANSACTION_onPushShutdown, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}
		}
	}
}
