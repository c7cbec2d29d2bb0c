// Stand-in for a Play services internal marker interface (no members are called).
package com.google.android.gms.common.api.internal;

public interface v_2 {
}
