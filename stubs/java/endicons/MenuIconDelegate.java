// Stand-in for Material's DropdownMenuEndIconDelegate: mirrors the dropdown popup's state on the end icon.
package endicons;

import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

public class MenuIconDelegate {
    public final AutoCompleteTextView textView;
    public final ImageView icon;
    public boolean popupShowing;

    public MenuIconDelegate(AutoCompleteTextView textView, ImageView icon) {
        this.textView = textView;
        this.icon = icon;
    }

    public void updatePopupState(boolean showing) {
        icon.setActivated(showing);
    }
}
