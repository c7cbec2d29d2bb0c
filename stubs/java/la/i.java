// Stand-in for Firebase concurrent's DelegatingScheduledFuture.
package la;

public class i extends a1.h_2 {
}
