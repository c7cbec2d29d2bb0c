/*
 * Receives speech recognizer callbacks and forwards them to the speech plugin as partial or
 * segment results, or as a finish with or without an error. Each listener is bound to one
 * recognizer. Every callback that acts first checks that this recognizer is still the plugin's
 * current one, so events from a replaced recognizer are ignored. In continuous mode an error
 * restarts listening, unless the plugin is stopping or the error is fatal.
 */
package com.belratra.mobile;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

public final class SpeechListener implements RecognitionListener {
    public final BelraTraSpeechPlugin plugin;
    public final SpeechRecognizer recognizer;
    
    public SpeechListener(BelraTraSpeechPlugin plugin, SpeechRecognizer recognizer) {
        this.plugin = plugin;
        this.recognizer = recognizer;
    }
    
    @Override
    public void onBeginningOfSpeech() {}
    
    @Override
    public void onBufferReceived(byte[] buffer) {}
    
    @Override
    public void onEndOfSpeech() {}
    
    public final boolean isStale() {
        // This is a reference comparison, so once the plugin holds a different recognizer, this
        // listener's events are dropped.
        return this.recognizer != BelraTraSpeechPlugin.currentRecognizer(plugin);
    }
    
    @Override
    public void onEndOfSegmentedSession() {
        if (this.isStale()) return;
        
        // A segmented session that ends finishes without an error message.
        BelraTraSpeechPlugin.finishListening(this.plugin, null);
    }
    
    
    @Override
    public void onError(int error) {
        if (this.isStale()) return;
        
        // All three conditions must hold for a restart to be tried. Otherwise, or if the restart
        // throws, the session ends with the error's message.
        if (BelraTraSpeechPlugin.isContinuous(plugin) && !BelraTraSpeechPlugin.isStopping(plugin) && !BelraTraSpeechPlugin.isFatalError(error)) {
            BelraTraSpeechPlugin.logRestart();
    
            try {
                BelraTraSpeechPlugin.restartListening(plugin); //may throw
                // Returning here keeps finishListening from running after a successful restart.
                return;
            } catch (Exception ignored) {}
        }
        
        BelraTraSpeechPlugin.finishListening(plugin, BelraTraSpeechPlugin.errorMessage(error));
    }
    
    @Override
    public void onEvent(int eventType, Bundle params) {}
    
    @Override
    public void onPartialResults(Bundle results) {
        if (this.isStale()) return;
        // Activity is recorded for partial and segment results, but not for final results.
        BelraTraSpeechPlugin.markActivity(plugin);
        BelraTraSpeechPlugin.emitResult(plugin, "partial", BelraTraSpeechPlugin.extractTranscript(results));
    }
    
    @Override
    public void onReadyForSpeech(Bundle params) {}
    
    @Override
    public void onResults(Bundle results) {
        if (this.isStale()) return;
        
        // The final result is emitted as a segment before finishing, so consumers receive it in
        // the same form as segmented results.
        BelraTraSpeechPlugin.emitResult(plugin, "segment", BelraTraSpeechPlugin.extractTranscript(results));
        BelraTraSpeechPlugin.finishListening(plugin, null);
    }
    
    @Override
    public void onRmsChanged(float rmsdB) {}
    
    @Override
    public void onSegmentResults(Bundle results) {
        if (this.isStale()) return;
        BelraTraSpeechPlugin.markActivity(plugin);
        BelraTraSpeechPlugin.emitResult(plugin, "segment", BelraTraSpeechPlugin.extractTranscript(results));
    }
}
