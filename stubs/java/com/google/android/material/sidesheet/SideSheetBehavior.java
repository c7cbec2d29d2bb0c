// Stand-in for Material's SideSheetBehavior: the sheet view, its state and drag helper.
package com.google.android.material.sidesheet;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

public class SideSheetBehavior<V extends View> {
    public V view;
    /** The drag helper. */
    public ViewDragHelper i;
    /** The state: 1 dragging, 2 settling, 3 expanded, 5 hidden. */
    public int h = 5;

    /** setStateInternal. */
    public void r(int state) {
        h = state;
    }
}
