/*
 * Binder stub for the initialization callback named in its descriptor. B5 turns an IBinder into a
 * p00: it returns a local object registered under that descriptor, or otherwise wraps the binder
 * in an n00, and returns null for a null binder.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import java.util.ArrayList;

public abstract class o00 extends qj implements p00 {
    public o00() {
        super("com.google.android.gms.ads.internal.initialization.IInitializationCallback");
    }

    public static p00 B5(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface interf = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.initialization.IInitializationCallback");
        if (interf instanceof p00) {
            return (p00) interf;
        } else {
            return new n00(iBinder);
        }
    }

    @Override
    protected final boolean A5(int code, Parcel data, Parcel reply, int flags) {
        // Only transaction code 1 is handled. Its parcel holds a typed list read with i00.CREATOR,
        // which is passed to O2. Any other code returns false.
        if (code != 1) {
            return false;
        } else {
            ArrayList creator = data.createTypedArrayList(i00.CREATOR);
            rj.c(data);
            O2(creator);
            reply.writeNoException();
            return true;
        }
    }
}
