/*
 * Builds a single-use Sequence over an iterator; Kotlin's constrainOnce makes a second iterator()
 * call throw IllegalStateException.
 */
package app.sequence;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public class SequenceFactory {

    public static final <T> Sequence<T> fromIterator(Iterator<? extends T> iterator) {
        Sequence sequence = new IteratorSequence(iterator);
        // wrap unless it is already wrapped
        return kotlin.sequences.SequencesKt.constrainOnce(sequence);
    }

}
