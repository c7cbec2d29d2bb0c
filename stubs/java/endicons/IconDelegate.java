// Stand-in for Material TextInputLayout's end-icon delegate: refreshes the icon's checked state.
package endicons;

import android.widget.ImageView;

public class IconDelegate {
    public final ImageView icon;

    public IconDelegate(ImageView icon) {
        this.icon = icon;
    }

    public void refresh(boolean checked) {
        icon.setActivated(checked);
    }
}
