// Stand-in for Media3 transformer's multiple-input graph input: the serial task runner it submits to.
package video;

public class InputHandler {
    public final Object taskRunner;
    public int registeredInputs;

    public InputHandler(Object taskRunner) {
        this.taskRunner = taskRunner;
    }
}
