// Stand-in for Play services' SafeParcelWriter: field headers are (size << 16 | id), or 0xFFFF0000 | id
// followed by an int size that is patched in once the field or object is written.
package writer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class SafeParcelWriter {
    private SafeParcelWriter() {}

    /**
     * The caller supplies the header id here, while Play services' beginObjectHeader takes only
     * the parcel and always writes its own fixed object-header id.
     */
    public static int beginObjectHeader(int id, Parcel parcel) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void finishObjectHeader(int start, Parcel parcel) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void writeHeader(Parcel parcel, int id, int size) {
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt((size << 16) | id);
        }
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) writeHeader(parcel, id, 0);
            return;
        }
        int start = beginObjectHeader(id, parcel);
        parcel.writeString(value);
        finishObjectHeader(start, parcel);
    }

    /** Each element is preceded by its size, 0 for a null element. */
    public static void writeTypedList(Parcel parcel, int id, List list, boolean writeNull) {
        if (list == null) {
            if (writeNull) writeHeader(parcel, id, 0);
            return;
        }
        int start = beginObjectHeader(id, parcel);
        parcel.writeInt(list.size());
        for (Object item : list) {
            if (item == null) {
                parcel.writeInt(0);
                continue;
            }
            int sizePos = parcel.dataPosition();
            parcel.writeInt(1);
            int itemStart = parcel.dataPosition();
            ((Parcelable) item).writeToParcel(parcel, 0);
            int end = parcel.dataPosition();
            parcel.setDataPosition(sizePos);
            parcel.writeInt(end - itemStart);
            parcel.setDataPosition(end);
        }
        finishObjectHeader(start, parcel);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            if (writeNull) writeHeader(parcel, id, 0);
            return;
        }
        int start = beginObjectHeader(id, parcel);
        value.writeToParcel(parcel, flags);
        finishObjectHeader(start, parcel);
    }
}
