// Stand-in for AndroidX Activity's ActivityResultCallback: receives an activity result.
package activityresult;

public interface ActivityResultListener {
    void onResult(Object result);
}
