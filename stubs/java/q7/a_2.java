// Stand-in for Play services' ModuleAvailabilityResponse (a_5 = the modules are available).
package q7;

public class a_2 {
    public final boolean a_5;

    public a_2(boolean available) {
        this.a_5 = available;
    }
}
