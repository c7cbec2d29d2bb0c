// Stand-in for Play services' SafeParcelable creators (R8-merged by kind): 27 reads a
// MapHolderParcelable, 28 an IntMapParcelable, 29 a NamedIntEntry, in SafeParcelWriter's layout.
package creators;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.IntMapParcelable;
import app.parcel.MapHolderParcelable;
import app.parcel.NamedIntEntry;

import java.util.ArrayList;

public class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    private static int readSize(Parcel parcel, int header) {
        return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // SafeParcelReader also checks that this header's field id marks an object and that end
        // fits within the parcel, throwing otherwise; this stub checks neither.
        int size = readSize(parcel, parcel.readInt());
        int end = parcel.dataPosition() + size;
        int version = 0;
        int value = 0;
        String name = null;
        ArrayList list = new ArrayList();
        IntMapParcelable map = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            int id = header & 0xFFFF;
            int next = readSize(parcel, header);
            next += parcel.dataPosition();
            if (id == 1) {
                version = parcel.readInt();
            } else if (id == 3) {
                value = parcel.readInt();
            } else if (id == 2 && kind == 29) {
                name = parcel.readString();
            } else if (id == 2 && kind == 28) {
                for (int i = parcel.readInt(); i > 0; i--) {
                    int itemSize = parcel.readInt();
                    list.add(itemSize == 0 ? null : NamedIntEntry.CREATOR.createFromParcel(parcel));
                }
            } else if (id == 2) {
                map = IntMapParcelable.CREATOR.createFromParcel(parcel);
            }
            parcel.setDataPosition(next);
        }
        // Play services throws when reading stops short of end or runs past it; this stub only
        // jumps there.
        parcel.setDataPosition(end);
        switch (kind) {
            case 27:
                return new MapHolderParcelable(version, map);
            case 28:
                return new IntMapParcelable(version, list);
            default:
                return new NamedIntEntry(version, name, value);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 27:
                return new MapHolderParcelable[size];
            case 28:
                return new IntMapParcelable[size];
            default:
                return new NamedIntEntry[size];
        }
    }
}
