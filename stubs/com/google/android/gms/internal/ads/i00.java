// Stand-in for the ad SDK's adapter status, which can't be had here: an adapter's name and
// whether it is ready.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

public class i00 implements Parcelable {
	public final String name;
	public final boolean ready;

	public i00(String name, boolean ready) {
		this.name = name;
		this.ready = ready;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeInt(ready ? 1 : 0);
	}

	public static final Creator<i00> CREATOR = new Creator<i00>() {
		@Override
		public i00 createFromParcel(Parcel source) {
			return new i00(source.readString(), source.readInt() == 1);
		}

		@Override
		public i00[] newArray(int size) {
			return new i00[size];
		}
	};
}
