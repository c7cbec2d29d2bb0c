// Stand-in for ML Kit's ImmutableList (zzaf).
package com.google.android.gms.internal.mlkit_common;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;

public class zzaf extends AbstractList<Object> {
    private final List<Object> items;

    private zzaf(Object... items) {
        this.items = Arrays.asList(items.clone());
    }

    /**
     * This stub accepts a null item, which Guava-style ImmutableList.of rejects with a
     * NullPointerException.
     */
    public static zzaf zzh(Object item) {
        return new zzaf(item);
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
