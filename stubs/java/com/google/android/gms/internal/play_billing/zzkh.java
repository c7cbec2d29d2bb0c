// Stand-in for Play Billing's billing log event.
package com.google.android.gms.internal.play_billing;

public final class zzkh {
    public final int eventType;

    public zzkh(int eventType) {
        this.eventType = eventType;
    }
}
