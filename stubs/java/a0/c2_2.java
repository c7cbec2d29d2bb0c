// Stand-in for a CameraX/Lifecycle holder: keeps the LiveData (androidx.lifecycle.z_2) whose value is read.
package a0;

public class c2_2 {
    public Object b;

    public c2_2(Object liveData) {
        this.b = liveData;
    }
}
