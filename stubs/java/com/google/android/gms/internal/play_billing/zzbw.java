// Stand-in for a Play Billing internal service handle (type only).
package com.google.android.gms.internal.play_billing;

public class zzbw {
}
