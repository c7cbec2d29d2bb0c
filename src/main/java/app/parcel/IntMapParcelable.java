/*
 * Keeps a two-way mapping between names and ints, built from a list of NamedIntEntry objects, and
 * writes it in a field-tagged parcel layout. Field 1 holds the version and field 2 a typed list of
 * entries rebuilt from nameToIndex; indexToName is filled alongside but is never written.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import writer.SafeParcelWriter;

import creators.ParcelCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import safeparcel.AbstractSafeParcelable;

public final class IntMapParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IntMapParcelable> CREATOR = new ParcelCreator(28);
    public final int version;
    public final HashMap nameToIndex;
    public final SparseArray indexToName;

    public IntMapParcelable(int version, ArrayList list) {
        this.version = version;
        this.nameToIndex = new HashMap();
        this.indexToName = new SparseArray();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            NamedIntEntry namedIntEntry = (NamedIntEntry) list.get(i);
            String name = namedIntEntry.name;
            int value = namedIntEntry.value;
            // With duplicate names the later value wins here, while indexToName keeps a key for
            // every value; e.g. [("a",1),("a",2)] gives nameToIndex {a=2} and indexToName {1=a,
            // 2=a}, and only a=2 is written.
            this.nameToIndex.put(name, Integer.valueOf(value));
            this.indexToName.put(value, name);
        }
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(20293, parcel);
        SafeParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        ArrayList entries = new ArrayList();
        HashMap map = this.nameToIndex;
        // Entries are written in HashMap iteration order, not in the order of the constructor's
        // list.
        for (String name : (Set<String>) map.keySet()) {
            entries.add(new NamedIntEntry(name, ((Integer) map.get(name)).intValue()));
        }
        SafeParcelWriter.writeTypedList(parcel, 2, entries, false);
        SafeParcelWriter.finishObjectHeader(header, parcel);
    }
}
