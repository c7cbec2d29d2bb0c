// Stand-in for a completer-style callback that receives a LiveData value.
package u0;

public interface c_2 {
    void a(Object value);
}
