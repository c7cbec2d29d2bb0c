// Stand-in for Play services' ModuleAvailabilityResponse.
package moduleinstall;

public class AvailabilityResponse extends q7.a_2 {
    public final boolean available;

    public AvailabilityResponse(boolean available) {
        super(available);
        this.available = available;
    }
}
