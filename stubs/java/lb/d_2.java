// Stand-in for a Play Billing internal holder: its one field b.
package lb;

public class d_2 {
    public Object b;

    public d_2(Object b) {
        this.b = b;
    }
}
