/*
 * Holds one name/int pair with a version and writes it as three tagged fields: version as int
 * field 1, name as string field 2, value as int field 3. IntMapParcelable reads name and value
 * when filling its maps, and builds entries through the two-argument constructor, which fixes
 * version at 1.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import writer.SafeParcelWriter;

import creators.ParcelCreator;

import safeparcel.AbstractSafeParcelable;

public final class NamedIntEntry extends AbstractSafeParcelable {
    public static final Parcelable.Creator<NamedIntEntry> CREATOR = new ParcelCreator(29);
    public final int version;
    public final String name;
    public final int value;

    public NamedIntEntry(int version, String name, int value) {
        this.version = version;
        this.name = name;
        this.value = value;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(20293, parcel);
        // writeHeader declares field 1 with a 4-byte payload that the following writeInt fills;
        // field 3 repeats this pattern.
        SafeParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        SafeParcelWriter.writeString(parcel, 2, this.name, false);
        SafeParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.value);
        SafeParcelWriter.finishObjectHeader(header, parcel);
    }

    public NamedIntEntry(String name, int value) {
        this.version = 1;
        this.name = name;
        this.value = value;
    }
}
