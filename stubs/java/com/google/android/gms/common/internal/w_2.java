// Stand-in for Play services' TelemetryData: a parcelable telemetry record (its version and events count).
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class w_2 implements Parcelable {
    public final int version;
    public final int events;

    public w_2(int version, int events) {
        this.version = version;
        this.events = events;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeInt(events);
    }
}
