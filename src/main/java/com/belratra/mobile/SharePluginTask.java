/*
 * Wraps a share plugin operation for one call as a Runnable so it can be run later. Kind 0 fetches
 * the pending items, and any other kind clears them all.
 */
package com.belratra.mobile;

import com.getcapacitor.PluginCall;

public final class SharePluginTask implements Runnable {
    public final int kind;
    public final BelraTraSharePlugin plugin;
    public final PluginCall call;
    
    public SharePluginTask(BelraTraSharePlugin plugin, PluginCall call, int kind) {
        this.kind = kind;
        this.plugin = plugin;
        this.call = call;
    }
    
    @Override
    public final void run() {
        // Every value other than 0 selects clear-all, so an unexpected kind clears rather than
        // failing.
        switch (kind) {
            case 0: {
                BelraTraSharePlugin.runGetPending(plugin, call);
                return;
            }
            default: {
                BelraTraSharePlugin.runClearAll(plugin, call);
            }
        }
        
    }
}
