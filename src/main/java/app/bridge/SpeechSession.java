package app.bridge;

/**
 * Owner of one listening request: the client it asks.
 */
public final class SpeechSession {
    public final Object client;

    public SpeechSession(Object client) {
        this.client = client;
    }
}
