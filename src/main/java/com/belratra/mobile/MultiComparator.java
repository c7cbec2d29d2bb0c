/*
 * A single Comparator class that picks one of several unrelated orderings by a kind fixed at
 * construction. Each sort site passes a number instead of writing its own comparator. Kind 6 uses
 * the class itself with kinds 9 and 10 to choose and compare the best candidate of each list. The
 * casts assume the caller pairs each kind with matching element types. Any kind outside 0 to 15
 * falls through to the byte-array comparison.
 */
package com.belratra.mobile;

import android.util.Size;

import com.getcapacitor.JSObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import app.dispatch.NamedEntry;
import frames.FrameTimestamp;
import app.operation.PriorityItem;
import measure.Measurement;
import resolution.ResolutionEntry;
import resolution.TimedEntry;
import selection.ClipCandidate;
import selection.Ranking;
import selection.Segment;
import selection.Snapshot;
import selection.SortSettings;

public final class MultiComparator implements Comparator {
    public final int kind;
    
    public MultiComparator(int kind) {
        this.kind = kind;
    }
    
    @Override
    public final int compare(Object a, Object b) {
        switch (kind) {
            case 0: {
                return BelraTraSharePlugin.compareByReceivedAt((JSObject) a, (JSObject) b);
            }
            case 1: {
                FrameTimestamp av = (FrameTimestamp) a;
                FrameTimestamp bv = (FrameTimestamp) b;
                // Compares timestamp first, then sequence, then order. ComparisonChain stops at
                // the first step that differs.
                return ComparisonChain.start().compare(av.timestamp, bv.timestamp).compare(av.sequence, bv.sequence).compare(av.order, bv.order).result();
            }
            case 2: {
                NamedEntry av = (NamedEntry) a;
                NamedEntry bv = (NamedEntry) b;
                return av.name.compareTo(bv.name);
            }
            case 3: {
                PriorityItem av = (PriorityItem) a;
                PriorityItem bv = (PriorityItem) b;
                // The operands are swapped to sort by descending priority: priorities 5 and 2 give
                // -3, so 5 sorts first.
                return bv.priority - av.priority;
            }
            case 4: {
                Integer av = (Integer) a;
                Integer bv = (Integer) b;
                // -1 sorts before every other value, and two -1s are equal; other values are
                // ascending. For example, (-1, 3) gives -1, (4, -1) gives 1 and (2, 7) gives -5.
                return av.intValue() == -1 ? (bv.intValue() == -1 ? 0 : -1) : (bv.intValue() == -1 ? 1 : (av.intValue() - bv.intValue())); 
            }
            case 5: {
                List<Segment> av = (List<Segment>) a;
                List<Segment> bv = (List<Segment>) b;
                // Orders lists by the position of their first segment, so both lists must be
                // non-empty.
                return Integer.compare(av.get(0).position, bv.get(0).position);
            }
            case 6: {
                List<ClipCandidate> av = (List<ClipCandidate>) a;
                List<ClipCandidate> bv = (List<ClipCandidate>) b;
                // Compares each list's best candidate under kind 9 first, then the list sizes,
                // then the best candidate under kind 10. Collections.max throws on an empty list,
                // so both lists need at least one element.
                return ComparisonChain.start()
                    .compare(
                        (ClipCandidate) Collections.max(av, new MultiComparator(9)),
                        (ClipCandidate) Collections.max(bv, new MultiComparator(9)),
                        new MultiComparator(9)
                    )
                    .compare(av.size(), bv.size())
                    .compare(
                        (ClipCandidate) Collections.max(av, new MultiComparator(10)),
                        (ClipCandidate) Collections.max(bv, new MultiComparator(10)),
                        new MultiComparator(10)
                    )
                    .result();
            }
            case 7: {
                List av = (List) a;
                List bv = (List) b;
                
                // Finds each list's maximum by the elements' natural ordering, then ranks the two
                // maxima against each other.
                return ((Ranking) Collections.max(av)).rankAgainst((Ranking) Collections.max(bv));
            }
            case 8: {
                List<Snapshot> av = (List<Snapshot>) a;
                List<Snapshot> bv = (List<Snapshot>) b;
                // Only the first snapshot of each list is compared, so both lists must be
                // non-empty.
                return av.get(0).compareAgainst(bv.get(0));
            }
            case 9: {
                return ClipCandidate.compare((ClipCandidate) a, (ClipCandidate) b);
            }
            case 10: {
                ClipCandidate av = (ClipCandidate) a;
                ClipCandidate bv = (ClipCandidate) b;
                // The direction depends on the first argument alone. When it is both eligible and
                // preferred, rank and score use the default ordering; otherwise they use its
                // reverse. Rank is compared first and score breaks ties.
                Ordering order = (av.eligible && av.preferred) ? SortSettings.DEFAULT_ORDER : SortSettings.DEFAULT_ORDER.reverse();
                return ComparisonChain.start().compare(
                    av.rank,
                    bv.rank,
                    order
                ).compare(
                    av.score,
                    bv.score,
                    order
                ).result();
            }
            case 11: {
                Measurement av = (Measurement) a;
                Measurement bv = (Measurement) b;
                return av.index - bv.index;
            }
            case 12: {
                Measurement av = (Measurement) a;
                Measurement bv = (Measurement) b;
                // Float.compare gives a total order, placing NaN above every other value and -0.0
                // below 0.0.
                return Float.compare(av.value, bv.value);
            }
            case 13: {
                Size av = (Size) a;
                Size bv = (Size) b;
                // The areas are computed in long so that large sizes cannot overflow int, and
                // signum reduces the difference to -1, 0 or 1. For example, 1920x1080 against
                // 1280x720 gives 1.
                return Long.signum((long) av.getWidth() * av.getHeight() - (long) bv.getWidth() * bv.getHeight());
            }
            case 14: {
                ResolutionEntry av = (ResolutionEntry) a;
                ResolutionEntry bv = (ResolutionEntry) b;
                return Integer.compare(av.info.level, bv.info.level);
            }
            case 15: {
                TimedEntry av = (TimedEntry) a;
                TimedEntry bv = (TimedEntry) b;
                return Long.compare(av.timestamp, bv.timestamp);
            }
            default: {
                byte[] av = (byte[]) a;
                byte[] bv = (byte[]) b;
                
                // A shorter array sorts first whatever its content. Arrays of equal length compare
                // byte by byte as signed values, so 0x80 (-128) sorts before 0x01.
                if (av.length == bv.length) {
                    for (int i = 0; i < av.length; i++) {
                        if (av[i] != bv[i]) {
                            return av[i] - bv[i];
                        }
                    }
                    
                    return 0;
                } else {
                    return av.length - bv.length;
                }
            }
        }
    }
}
