// Stand-in for Media3's OnInputFrameProcessedListener.
package pipeline;

public interface ProgressListener {
}
