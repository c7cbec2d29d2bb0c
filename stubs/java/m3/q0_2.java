// Stand-in for Media3's ProgressiveMediaPeriod: setSeekMapInternal (A) keeps the seek map.
package m3;

public class q0_2 {
    public r3.a0_2 seekMap;

    public void A(r3.a0_2 seekMap) {
        this.seekMap = seekMap;
    }
}
