// Stand-in for AndroidX Activity's ActivityResultCallback: receives an activity result.
package results;

public interface ActivityResultListener {
    void onActivityResult(ActivityResult result);
}
