// Stand-in for a pipeline configuration factory (passed on, not used).
package pipeline;

public class ConfigFactory {
}
