// Stand-in for the Capacitor community speech-recognition plugin: its lock, listening state and the recognizer it stops (no speech service here).
package com.getcapacitor.community.speechrecognition;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import com.getcapacitor.Plugin;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SpeechRecognition extends Plugin {
    private final ReentrantLock lock = new ReentrantLock();
    public SpeechRecognizer recognizer;
    public boolean listening;

    public static Lock getLock(SpeechRecognition plugin) {
        return plugin.lock;
    }

    /** Stops the recognizer and marks listening off. */
    public static void stopListening(SpeechRecognition plugin) {
        if (plugin.recognizer != null) plugin.recognizer.stopListening();
        plugin.listening = false;
    }

    /**
     * Begins listening: a new recognizer whose final matches resolve the call (partial ones go to
     * "partialResults" listeners, and the call resolves at once when they are wanted).
     */
    public static void beginListening(SpeechRecognition plugin, PluginCall call, boolean partialResults, Intent intent) {
        plugin.lock.lock();
        try {
            if (plugin.recognizer != null) plugin.recognizer.destroy();
            plugin.recognizer = SpeechRecognizer.createSpeechRecognizer(plugin.getContext());
            plugin.recognizer.setRecognitionListener(new RecognitionListener() {
                public void onReadyForSpeech(Bundle params) {}
                public void onBeginningOfSpeech() {}
                public void onRmsChanged(float rmsdB) {}
                public void onBufferReceived(byte[] buffer) {}
                public void onEndOfSpeech() {}
                public void onEvent(int eventType, Bundle params) {}

                public void onError(int error) {
                    plugin.listening = false;
                    if (!partialResults) call.reject("Speech recognition error " + error);
                }

                public void onResults(Bundle results) {
                    plugin.listening = false;
                    JSObject ret = new JSObject().put("matches", matches(results));
                    if (partialResults) plugin.notifyListeners("partialResults", ret);
                    else call.resolve(ret);
                }

                public void onPartialResults(Bundle results) {
                    if (partialResults) plugin.notifyListeners("partialResults", new JSObject().put("matches", matches(results)));
                }
            });
            plugin.recognizer.startListening(intent);
            plugin.listening = true;
            if (partialResults) call.resolve();
        } catch (Exception e) {
            call.reject(e.getMessage());
        } finally {
            plugin.lock.unlock();
        }
    }

    static JSArray matches(Bundle results) {
        JSArray array = new JSArray();
        java.util.List<String> list = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (list != null) for (String match : list) array.put(match);
        return array;
    }
}
