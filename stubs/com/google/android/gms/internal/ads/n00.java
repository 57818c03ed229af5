// Stand-in for the ad SDK's proxy of the initialization callback, which can't be had here: it
// sends O2's list to another binder as transaction 1.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public class n00 implements p00 {
	private final IBinder remote;

	public n00(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void O2(List<i00> statuses) {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeTypedList(statuses);
			remote.transact(1, data, reply, 0);
			reply.readException();
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		} finally {
			data.recycle();
			reply.recycle();
		}
	}
}
