/*
 * Deferred task with two forms chosen by constructor. Kind 0 retries a duration probe for a
 * recording through the video plugin. Kind 1 tries to send a media item once a guard task has run
 * and a connected network is found; when offline it hands off to a RetryTask. A TaskException
 * makes it ask the handler to retry with the next attempt number, and the callback runs in every
 * case.
 */
package com.belratra.mobile;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;

import lombok.val;
import retry.RetryTask;
import scheduling.TaskException;
import scheduling.TaskScheduler;
import storage.TaskQueue;
import storage.TaskStore;
import app.purchase.model.NetworkRetryContext;
import tasks.TaskWrapper;
import transport.MediaItem;
import transport.RequestHandler;

public final class RetryableTask implements Runnable {
    public final Object owner;
    public final Object source;
    public final int attempt;
    public final Object callback;
    public final int kind;
    
    public RetryableTask(BelraTraVideoPlugin owner, Uri source, RecordingState callback, int attempt) {
        this.kind = 0;
        this.owner = owner;
        this.source = source;
        this.callback = callback;
        this.attempt = attempt;
    }
    
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Kind 0 only forwards the call, passing the attempt count on to the plugin.
                BelraTraVideoPlugin.probeDuration((BelraTraVideoPlugin) owner, (Uri) source, (RecordingState) callback, attempt);
                return;
            }
            default: {
                val context = (NetworkRetryContext) owner;
                val item = (MediaItem) source;
                val attempt = this.attempt;
                val callback = (Runnable) this.callback;
                val scheduler = (TaskScheduler) context.scheduler;
                
                try {
                    ((TaskStore) scheduler).runGuarded(new TaskWrapper((TaskQueue) context.queue, 28));
                    val manager = (ConnectivityManager) context.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    val info = manager.getActiveNetworkInfo();
                    
                    // With no active or connected network, the same attempt number is handed to a
                    // RetryTask rather than counted as a failure.
                    if (info == null || !info.isConnected()) {
                        ((TaskStore) scheduler).runGuarded(new RetryTask(context, item, attempt));
                        return;
                    }
                    
                    // A TaskException thrown by this dispatch or by the guard asks the handler to
                    // reschedule with attempt + 1, so attempt 2 becomes 3.
                    context.dispatch(item, attempt);
                } catch (TaskException e) {
                    ((RequestHandler) context.handler).schedule(item, attempt + 1, false);
                } finally {
                    // This runs on every path, including the offline early return and the
                    // TaskException case.
                    callback.run();
                }
            }
        }
    }
    
    /**
     * Constructor for kind 1; unlike the kind 0 constructor, it takes attempt before callback.
     */
    public RetryableTask(NetworkRetryContext owner, MediaItem source, int attempt, Runnable callback) {
        this.kind = 1;
        this.owner = owner;
        this.source = source;
        this.attempt = attempt;
        this.callback = callback;
    }
}
