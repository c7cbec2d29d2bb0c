// Stand-in for Play services' parcel helper (zac): writes a typed Parcelable (1 then its fields, 0 for null).
package com.google.android.gms.internal.base;

import android.os.Parcel;
import android.os.Parcelable;

public final class zac {
    private zac() {}

    public static void zab(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        value.writeToParcel(parcel, 0);
    }
}
