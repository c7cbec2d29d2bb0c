// Stand-in for androidx.activity.result.ActivityResult: resultCode (a) and data (b).
package e;

import android.content.Intent;

public class a_2 {
    public final int a;
    public final Intent b;

    public a_2(int resultCode, Intent data) {
        this.a = resultCode;
        this.b = data;
    }
}
