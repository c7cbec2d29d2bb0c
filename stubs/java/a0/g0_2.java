// Stand-in for CameraX's ExtendableBuilder: its mutable config (o) and the built config (x).
package a0;

public interface g0_2 {
    g0.q0_2 o();

    g0.j1_2 x();
}
