// Stand-in for a temporal adjustment.
package temporal;

public interface Adjustment {
}
