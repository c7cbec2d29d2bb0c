/*
 * Wraps an IntMapParcelable with a version number and writes both in a field-tagged parcel layout:
 * the version as int field 1, and the map as nested parcelable field 2 using the caller's flags.
 * The one-argument constructor fixes the version at 1.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import writer.SafeParcelWriter;

import creators.ParcelCreator;

import safeparcel.AbstractSafeParcelable;

public final class MapHolderParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<MapHolderParcelable> CREATOR = new ParcelCreator(27);
    public final int version;
    public final IntMapParcelable map;

    public MapHolderParcelable(int version, IntMapParcelable map) {
        this.version = version;
        this.map = map;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned position is handed to finishObjectHeader after the last field so the
        // object's header can be completed.
        int header = SafeParcelWriter.beginObjectHeader(20293, parcel);
        SafeParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        SafeParcelWriter.writeParcelable(parcel, 2, this.map, flags, false);
        SafeParcelWriter.finishObjectHeader(header, parcel);
    }

    public MapHolderParcelable(IntMapParcelable map) {
        this.version = 1;
        this.map = map;
    }
}
