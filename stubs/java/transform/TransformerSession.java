// Stand-in for Media3's Transformer export session: details, composition, state, and the next export.
package transform;

import java.util.ArrayList;
import java.util.List;

public class TransformerSession {
    public static class Details {
        public final Object itemsBuilder = com.google.common.collect.ImmutableList.builder();
        public String audioEncoderName;
        public String videoEncoderName;
        public int status;
    }

    public static class Composition {
        public static class Builder {
            public List<Object> sequences;

            public Composition build() {
                return new Composition(sequences);
            }
        }

        public final List<Object> sequences;

        public Composition(List<Object> sequences) {
            this.sequences = sequences;
        }

        public Builder copy() {
            Builder builder = new Builder();
            builder.sequences = new ArrayList<>(sequences);
            return builder;
        }
    }

    public final Details details = new Details();
    public Object pendingResult;
    public int state;
    public Composition composition;
    public TransformerInternal internal;
    public int exportsStarted;

    public TransformerSession(Composition composition) {
        this.composition = composition;
    }

    /** Starts the next export. */
    public static void startNext(TransformerSession session) {
        // Only counts the call; unlike Media3's Transformer, no export is started or run.
        session.exportsStarted++;
    }
}
