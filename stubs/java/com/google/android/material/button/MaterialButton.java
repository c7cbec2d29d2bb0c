// Stand-in for Material's MaterialButton: a Button whose background its helper replaces.
package com.google.android.material.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;

public class MaterialButton extends Button {
    public MaterialButton(Context context) {
        super(context);
    }

    /** Sets the background built by the helper (not a user override). */
    public void setInternalBackground(Drawable background) {
        super.setBackground(background);
    }
}
