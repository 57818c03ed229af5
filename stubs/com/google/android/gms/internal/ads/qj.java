// Stand-in for the ad SDK's binder base, which can't be had here: a Binder that is its own
// interface and hands its transactions to A5.
package com.google.android.gms.internal.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class qj extends Binder implements IInterface {

	protected qj(String descriptor) {
		attachInterface(this, descriptor);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	/** Handles one transaction; false when the code is not its own. */
	protected abstract boolean A5(int code, Parcel data, Parcel reply, int flags) throws RemoteException;

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		return A5(code, data, reply, flags) || super.onTransact(code, data, reply, flags);
	}
}
