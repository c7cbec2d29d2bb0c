// Stand-in for a configuration flag object.
package flags;

public class ConfigFlag {
}
