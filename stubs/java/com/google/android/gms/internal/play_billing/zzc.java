// Stand-in for Play Billing's BillingHelper (zzc): reads the response code from a result intent and logs warnings.
package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.util.Log;

public final class zzc {
    private zzc() {}

    /** A billing result whose responseCode (a) comes from the intent's "RESPONSE_CODE" extra (6 = ERROR when absent). */
    public static final class Result {
        public final int a;

        Result(int responseCode) {
            this.a = responseCode;
        }
    }

    public static Result zzi(Intent data, String tag) {
        if (data == null || data.getExtras() == null) {
            zzo(tag, "Got null intent!");
            return new Result(6);
        }
        return new Result(data.getIntExtra("RESPONSE_CODE", 6));
    }

    public static void zzo(String tag, String msg) {
        Log.w(tag, msg);
    }
}
