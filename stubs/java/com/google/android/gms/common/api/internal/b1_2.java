// Stand-in for R8-merged ThreadLocal subclasses (b1_2): kind 2 holds one java.util.Random per thread.
package com.google.android.gms.common.api.internal;

import java.util.Random;

public class b1_2 extends ThreadLocal<Object> {
    public final int kind;

    public b1_2(int kind) {
        this.kind = kind;
    }

    @Override
    protected Object initialValue() {
        return kind == 2 ? new Random() : null;
    }
}
