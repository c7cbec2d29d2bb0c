// Stand-in for ML Kit's Barcode.WiFi (merged as f1_2; kind 4).
package com.google.android.gms.common.api.internal;

public class f1_2 {
    public final String ssid;
    public final String password;
    public final int encryptionType;
    public final int kind;

    public f1_2(String ssid, String password, int encryptionType, int kind) {
        this.ssid = ssid;
        this.password = password;
        this.encryptionType = encryptionType;
        this.kind = kind;
    }
}
