/*
 * Declares one module-install feature at version 7 as the only entry of FEATURES.
 */
package com.google.android.gms.internal.base;

import features.Feature;

public final class ModuleInstallFeatures {

    public static final Feature MODULE_INSTALL;
    public static final Feature[] FEATURES;

    static {
        MODULE_INSTALL = new Feature("moduleinstall", 7L);
        FEATURES = new Feature[]{MODULE_INSTALL};
    }
}
