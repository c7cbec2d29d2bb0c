// Stand-in for Play Billing's ProxyBillingActivityV2 (billing is not here): holds the receiver (z) that gets the
// external-offer result.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.ResultReceiver;

public class ProxyBillingActivityV2 extends Activity {
    public ResultReceiver z;
}
