package app.sequence;

import java.util.Iterator;

/**
 * Delegates each call, so a single-pass sequence stays single-pass.
 */
public final class SequenceIterable implements Iterable, x4.a_2 {
    public final Sequence sequence;

    public SequenceIterable(Sequence sequence) {
        this.sequence = sequence;
    }

    public Iterator iterator() {
        return sequence.iterator();
    }
}
