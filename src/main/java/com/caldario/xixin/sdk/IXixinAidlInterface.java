/*
 * Defines the binder contract for one blocking call, sendMsg, from a client app to this app.
 * Stub.asInterface gives a caller the local Stub when service and caller share a process, and
 * otherwise a Proxy that writes the arguments into a Parcel. The service's onTransact reads them
 * back in the same order and calls its own sendMsg.
 */
package com.caldario.xixin.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the app's SDK service: another app hands over a message (type, target,
 * content) and a callback for the result. Stub and Proxy use the same descriptor and
 * transaction number.
 */
public interface IXixinAidlInterface extends IInterface {

	void sendMsg(int infoType, int target, Bundle bund, XixinCallback callback) throws RemoteException;

	public static abstract class Stub extends Binder implements IXixinAidlInterface {
		private static final String DESCRIPTOR = "com.caldario.xixin.sdk.IXixinAidlInterface";
		static final int TRANSACTION_sendMsg = 1;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IXixinAidlInterface asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// A local object is returned directly, so calls skip parceling.
			if (iin != null && (iin instanceof IXixinAidlInterface)) {
				return (IXixinAidlInterface) iin;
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
			// Answers the framework's query for which interface this binder implements.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_sendMsg: {
				// Reads must mirror Proxy.sendMsg exactly: token, type, target, a 0/1 flag for the
				// bundle, then the callback binder. Changing one side alone misreads every later
				// field.
				data.enforceInterface(DESCRIPTOR);
				int infoType = data.readInt();
				int target = data.readInt();
				Bundle bund = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
				XixinCallback callback = XixinCallback.Stub.asInterface(data.readStrongBinder());
				sendMsg(infoType, target, bund, callback);
				reply.writeNoException();
				return true;
			}
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}

		private static class Proxy implements IXixinAidlInterface {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void sendMsg(int infoType, int target, Bundle bund, XixinCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(infoType);
					_data.writeInt(target);
					if (bund != null) {
						_data.writeInt(1);
						bund.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					// Flags 0 makes this a blocking call that waits for the service to return.
					mRemote.transact(Stub.TRANSACTION_sendMsg, _data, _reply, 0);
					// Rethrows on this side an exception the service wrote into the reply.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
