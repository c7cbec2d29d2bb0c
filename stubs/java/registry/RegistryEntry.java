// Stand-in for a library marker interface (no members are called).
package registry;

public interface RegistryEntry {
}
