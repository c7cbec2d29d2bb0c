// Stand-in for AndroidX emoji2's EmojiTextViewHelper internals: the text view it serves.
package r2;

import android.widget.TextView;

public class g_2 {
    public final TextView view;

    public g_2(TextView view) {
        this.view = view;
    }
}
