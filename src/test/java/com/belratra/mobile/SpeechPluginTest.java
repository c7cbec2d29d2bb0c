/*
 * Tests BelraTraSpeechPlugin against Robolectric's ShadowSpeechRecognizer. host grants or
 * withholds RECORD_AUDIO, optionally registers a recognition service, starts the bridge, and adds
 * result and final listeners. The tests then fire recognizer callbacks by hand and read the events
 * those listener calls received. In continuous mode the plugin replaces its recognizer after
 * non-fatal errors, so the tests fetch the latest recognizer after each restart.
 */
package com.belratra.mobile;

import static com.belratra.mobile.PluginTestHost.call;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
public class SpeechPluginTest {
    private Bridge bridge;
    /**
     * Listener calls stay open, and their results lists hold every event delivered to that
     * listener, in order.
     */
    private PluginCall results;
    private PluginCall finals;

    private void host(boolean permitted, boolean recognizer) {
        if (permitted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        if (recognizer) {
            // A resolvable RecognitionService is what makes recognition count as available.
            // Without it, start rejects, as the last test checks.
            ResolveInfo info = new ResolveInfo();
            info.serviceInfo = new ServiceInfo();
            info.serviceInfo.packageName = "com.example.speech";
            info.serviceInfo.name = "Recognizer";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), info);
        }
        bridge = PluginTestHost.start(new Intent(), BelraTraSpeechPlugin.class);
        results = bridge.callPluginMethod("BelraTraSpeech", "addListener", new JSObject().put("eventName", "result"));
        finals = bridge.callPluginMethod("BelraTraSpeech", "addListener", new JSObject().put("eventName", "final"));
    }

    private PluginCall start(boolean continuous) {
        return call(bridge, "BelraTraSpeech", "start", new JSObject().put("language", "fr-FR").put("continuous", continuous));
    }

    private static ShadowSpeechRecognizer recognizer() {
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    private static Bundle said(String text) {
        Bundle b = new Bundle();
        // Each result carries a second alternative, and only the first ends up in the transcript.
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text, "other")));
        return b;
    }

    @Test public void dictationSendsPartialAndFinalResultsAndStopEndsOnce() {
        host(true, true);
        assertNull(start(false).errorMessage);
        // The requested language reaches the recognizer through the standard language extra.
        assertEquals("fr-FR", recognizer().getLastRecognizerIntent().getStringExtra("android.speech.extra.LANGUAGE"));
        recognizer().triggerOnPartialResults(said("bonj"));
        call(bridge, "BelraTraSpeech", "stop", new JSObject());
        // stop does not end the session by itself. The final event waits for the results that the
        // stopped recognizer delivers next.
        ShadowSpeechRecognizer stopped = recognizer();
        stopped.triggerOnResults(said("bonjour"));
        stopped.triggerOnResults(said("late"));
        assertEquals("partial", results.results.get(0).optString("type"));
        assertEquals("bonjour", results.results.get(1).optString("transcript"));
        // The second onResults is ignored: exactly one final event is sent, and it has no error
        // field.
        assertEquals(1, finals.results.size());
        assertEquals("bonjour", finals.getResult().optString("transcript"));
        assertFalse(finals.getResult().has("error"));
    }

    @Test public void continuousModeRestartsAfterNonFatalErrorsAndEndsOnAFatalOne() {
        host(true, true);
        start(true);
        ShadowSpeechRecognizer first = recognizer();
        // Segment results are kept across restarts and joined with a space in the final
        // transcript.
        first.triggerOnSegmentResults(said("un"));
        first.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        // ERROR_NO_MATCH does not end continuous mode. The current recognizer is destroyed and a
        // new one takes its place.
        assertNotSame(first, recognizer());
        assertTrue(first.isDestroyed());
        first.triggerOnError(SpeechRecognizer.ERROR_AUDIO);  // the old recognizer's callbacks are dropped
        assertEquals(0, finals.results.size());
        recognizer().triggerOnSegmentResults(said("deux"));
        // ERROR_AUDIO from the current recognizer ends the session. The final carries the joined
        // text and the error's message.
        recognizer().triggerOnError(SpeechRecognizer.ERROR_AUDIO);
        assertEquals("un deux", finals.getResult().optString("transcript"));
        assertEquals("Audio recording error", finals.getResult().optString("error"));
    }

    @Test public void restartsWithoutSpeechAreBounded() {
        host(true, true);
        start(true);
        // Each speech timeout restarts recognition, up to MAX_IDLE_RESTARTS. One more ends the
        // session with the no-speech error.
        for (int i = 0; i < BelraTraSpeechPlugin.MAX_IDLE_RESTARTS; i++) recognizer().triggerOnError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT);
        assertEquals(0, finals.results.size());
        recognizer().triggerOnError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT);
        assertEquals("No speech input", finals.getResult().optString("error"));
    }

    @Test public void startRejectsWithoutPermissionOrRecognizer() {
        host(false, true);
        // Without RECORD_AUDIO, start rejects with the permission message even though a recognizer
        // is present.
        assertEquals("Missing RECORD_AUDIO permission", start(false).errorMessage);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Removing the only registered service leaves no recognizer, so start rejects as
        // unavailable once permission is granted.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeResolveInfosForIntent(
            new Intent(RecognitionService.SERVICE_INTERFACE), "com.example.speech");
        assertEquals("Speech recognition is not available on this device", start(false).errorMessage);
    }
}
