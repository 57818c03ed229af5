/*
 * Checks, as the tests expect, how o00 handles Binder transactions. Code 1 is expected to read a
 * typed list of i00 from the data parcel, pass it to the overriding O2 and write a reply with no
 * exception. Code 2 is expected to go unhandled. B5 is tried with null, a local instance and a
 * plain Binder.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class o00Test {

	static class Callback extends o00 {
		List<i00> statuses;

		@Override
		public void O2(List<i00> statuses) {
			this.statuses = statuses;
		}
	}

	@Test
	public void transactionOneHandsTheStatusListToO2AndOthersAreNotItsOwn() throws RemoteException {
		Callback callback = new Callback();
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		data.writeTypedList(Arrays.asList(new i00("banner", true), new i00("video", false)));
		// The true return shows that code 1 was handled; reading the reply from position 0 throws
		// if an exception was written into it.
		assertTrue(callback.transact(1, data, reply, 0));
		assertEquals(2, callback.statuses.size());
		assertEquals("video", callback.statuses.get(1).name);
		assertFalse(callback.statuses.get(1).ready);
		reply.setDataPosition(0);
		reply.readException();

		callback.statuses = null;
		// For code 2 transact returns false and the override is not called, so statuses stays
		// null.
		assertFalse(callback.transact(2, data, reply, 0));
		assertNull(callback.statuses);
	}

	@Test
	public void b5GivesTheLocalCallbackOrAProxy() {
		Callback callback = new Callback();
		assertNull(o00.B5(null));
		assertSame(callback, o00.B5(callback));
		// A Binder that is not a local instance is expected back wrapped in n00.
		assertTrue(o00.B5(new Binder()) instanceof n00);
	}
}
