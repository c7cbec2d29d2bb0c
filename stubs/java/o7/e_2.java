// Stand-in for Play services' GmsClient as the telemetry call sees it: the connected service proxy.
package o7;

public class e_2 {
    public Object service;

    public e_2(Object service) {
        this.service = service;
    }
}
