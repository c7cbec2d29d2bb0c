// Stand-in for Media3's VideoFrameProcessor.Listener: errors, output frame rate and output size.
package h3;

public interface FrameProcessorListener {
    void a(a3.g1_2 error);

    void z(float frameRate);

    void m(int width, int height);
}
