// Stand-in for a Dagger-provided dependency type.
package providers;

public class Dependency {
}
