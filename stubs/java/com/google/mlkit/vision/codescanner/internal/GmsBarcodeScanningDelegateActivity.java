// Stand-in for ML Kit's code-scanner delegate activity (the Google scanner UI is not here): it closes at once.
package com.google.mlkit.vision.codescanner.internal;

import android.app.Activity;
import android.os.Bundle;

public class GmsBarcodeScanningDelegateActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
