// Stand-in for Firebase Auth's VerifyAssertionRequest: the provider and its sign-in response, as a Parcelable.
package com.google.android.gms.internal.firebase_auth_api;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzajb implements Parcelable {
    public final String providerId;
    public final String postBody;
    public boolean returnSecureToken;

    public zzajb(String providerId, String postBody) {
        this.providerId = providerId;
        this.postBody = postBody;
    }

    /** Sets whether a secure token is asked for; returns this request. */
    public zzajb zzc(boolean returnSecureToken) {
        this.returnSecureToken = returnSecureToken;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(providerId);
        out.writeString(postBody);
        out.writeInt(returnSecureToken ? 1 : 0);
    }

    public static final Parcelable.Creator<zzajb> CREATOR = new Parcelable.Creator<zzajb>() {
        @Override
        public zzajb createFromParcel(Parcel in) {
            return new zzajb(in.readString(), in.readString()).zzc(in.readInt() != 0);
        }

        @Override
        public zzajb[] newArray(int size) {
            return new zzajb[size];
        }
    };
}
