// Stand-in for the RevenueCat result listener handed to the session's request.
package qf;

public interface SpeechResultListener {
    void onResult(Object result);

    void onError(Object error);
}
