// Stand-in for Play services' SafeParcelableSerializer.deserializeFromBytes.
package support;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelDecoder {
    private ParcelDecoder() {
    }

    public static <T> T decode(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
