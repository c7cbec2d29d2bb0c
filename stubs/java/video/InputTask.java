// Stand-in for Media3 transformer's input registration task: registers inputs on its handler.
package video;

public class InputTask implements Runnable {
    private final InputHandler handler;
    private final int count;

    public InputTask(InputHandler handler, int count) {
        this.handler = handler;
        this.count = count;
    }

    @Override
    public void run() {
        handler.registeredInputs += count;
    }
}
