// Stand-in for ML Kit's GmsBarcodeScanner client, as the optional module handed to ModuleInstall.
package modules;

import android.content.Context;
import config.ModuleConfig;

public class BarcodeModule extends ub.b_2 {
    public static final String MODULE_NAME = "barcode_ui";

    public BarcodeModule(Context context, ModuleConfig config) {
        super(context, config);
    }
}
