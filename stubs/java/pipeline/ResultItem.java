// Stand-in for a pipeline result item: the value it carries.
package pipeline;

public class ResultItem {
    public final Object value;

    public ResultItem(Object value) {
        this.value = value;
    }
}
