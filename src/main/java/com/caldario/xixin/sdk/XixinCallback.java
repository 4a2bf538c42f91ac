/*
 * Binder interface with a single one-way-in method, onCallBack(int). Stub is the receiving side.
 * asInterface hands back the local object when the binder lives in this process, or wraps it in
 * Proxy otherwise. Proxy writes the interface token and the int under transaction code 1.
 * Stub.onTransact checks that token, reads the int, calls onCallBack and writes an empty success
 * reply.
 */
package com.caldario.xixin.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface XixinCallback extends IInterface {

	void onCallBack(int code) throws RemoteException;

	public static abstract class Stub extends Binder implements XixinCallback {
		private static final String DESCRIPTOR = "com.caldario.xixin.sdk.XixinCallback";
		/**
		 * Shared by Proxy and onTransact; both sides must agree on this code.
		 */
		static final int TRANSACTION_onCallBack = 1;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static XixinCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// Returns the object attached in the Stub constructor when caller and binder share a
			// process, which skips parcel marshalling.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && (iin instanceof XixinCallback)) {
				return (XixinCallback) iin;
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
			// Answers interface queries with the descriptor so a remote caller can check what it
			// is bound to.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_onCallBack: {
				// Throws if the caller wrote a different interface token.
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				onCallBack(_arg0);
				reply.writeNoException();
				return true;
			}
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}

		private static class Proxy implements XixinCallback {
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
			public void onCallBack(int code) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(code);
					// Flags 0 make this a synchronous call; readException rethrows any exception
					// the remote side wrote into the reply.
					mRemote.transact(Stub.TRANSACTION_onCallBack, _data, _reply, 0);
					_reply.readException();
				} finally {
					// Recycling in finally returns both parcels to the pool even when transact
					// throws.
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}

}
