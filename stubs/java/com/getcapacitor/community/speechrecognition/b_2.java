// Stand-in for the speech-recognition plugin's stop task: the plugin it stops.
package com.getcapacitor.community.speechrecognition;

public class b_2 {
    public final SpeechRecognition c;

    public b_2(SpeechRecognition plugin) {
        this.c = plugin;
    }
}
