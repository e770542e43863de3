/*
 * Wraps one existing Iterator as a Sequence; iterator() hands back that same object on every call,
 * so it can be walked once.
 */
package app.sequence;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class IteratorSequence implements Sequence{

    public final Iterator iterator;

    public IteratorSequence(Iterator iterator) {
        this.iterator = iterator;
    }

    public Iterator iterator() {
        return iterator;
    }
}
