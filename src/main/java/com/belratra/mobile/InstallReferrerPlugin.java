/*
 * Exposes a Capacitor method, get, that opens an InstallReferrerConnection for the plugin's
 * context and hands it the pending call inside a ReferrerRequest. A setup failure resolves the
 * call with an empty referrer rather than rejecting it, tearing the connection down first when one
 * exists.
 */
package com.belratra.mobile;

import android.content.Context;

import callbacks.ReferrerRequest;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import logging.ReferrerLog;

import referrer.ConnectionBase;
import referrer.InstallReferrerConnection;

@CapacitorPlugin(name = "InstallReferrer")
public class InstallReferrerPlugin extends Plugin {

    /**
     * Public wrappers let other classes resolve a call as empty, or close a connection, through
     * the same private helpers.
     */
    public static void respondEmpty(PluginCall call) {
        resolveEmpty(call);
    }

    public static void closeConnection(InstallReferrerConnection connection) {
        safeEnd(connection);
    }

    private static void resolveEmpty(PluginCall call) {
        JSObject ret = new JSObject();
        ret.put("referrer", "");
        call.resolve(ret);
    }

    /**
     * Teardown swallows every exception, including a failed cast or unbind, so it can be called on
     * any path; the service connection is unbound at most once and the references are cleared.
     */
    private static void safeEnd(ConnectionBase client) {
        try {
            InstallReferrerConnection connection = (InstallReferrerConnection) client;
            connection.state = 3;
            if (connection.serviceConnection != null) {
                ReferrerLog.verbose("Unbinding from service.");
                connection.context.unbindService(connection.serviceConnection);
                connection.serviceConnection = null;
            }
            connection.service = null;
        } catch (Exception ignore) {
        }
    }

    @PluginMethod
    public void get(final PluginCall call) {
        final InstallReferrerConnection connection;
        try {
            Context context = getContext();
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            connection = new InstallReferrerConnection(context);
        } catch (Exception e) {
            resolveEmpty(call);
            return;
        }

        try {
            final ReferrerRequest request = new ReferrerRequest();
            request.connection = connection;
            request.call = call;
            request.done = false;

            // If connect throws, the connection is ended and the call is resolved empty.
            connection.connect(request);
        } catch (Exception e) {
            safeEnd(connection);
            resolveEmpty(call);
        }
    }
}
