package app.sequence;

import java.util.Iterator;

public class SequenceFactory extends z3.a_2 {

    /**
     * The result shares the given iterator, so its elements are read once.
     */
    public static final <T> Sequence<T> fromIterator(Iterator<? extends T> iterator) {
        Sequence sequence = new IteratorSequence(iterator);
        // wrap unless it is already wrapped
        return !(sequence instanceof WrappedSequence) ? new WrappedSequence<>(sequence) : sequence;
    }

}
