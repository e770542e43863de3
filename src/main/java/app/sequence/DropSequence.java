/*
 * Skips the first count elements of another Sequence lazily. Each iterator() call opens a fresh
 * iterator on source and throws away up to count elements the first time hasNext or next is
 * called. Chained drops fold into one DropSequence over the same source when the summed count fits
 * in an int.
 */
package app.sequence;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

public final class DropSequence<T> implements Sequence<T>, Droppable<T> {
    public final Sequence<T> source;
    public final int count;

    /**
     * A negative count throws IllegalArgumentException; zero is allowed and yields every element
     * of the source.
     */
    public DropSequence(Sequence<? extends T> sequence, int count) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sequence, "sequence");
        this.source = (Sequence<T>) sequence;
        this.count = count;
        if (!(count >= 0)) {
            StringBuilder sb = new StringBuilder();
            sb.append("count must be non-negative, but was ");
            sb.append(count);
            sb.append('.');
            throw new IllegalArgumentException(sb.toString().toString());
        }
    }

    @Override
    public Sequence<T> drop(int more) {
        // Example: count 5 and more 3 give DropSequence(source, 8); count Integer.MAX_VALUE and
        // more 1 wrap to a negative total, so the result drops 1 more from this.
        int total = count + more;
        // on overflow wrap this sequence instead of merging the counts
        return total < 0 ? new DropSequence<>(this, more) : new DropSequence<>(source, total);
    }

    @Override
    public Iterator<T> iterator() {
        return new DropIterator(this);
    }

    private final class DropIterator implements Iterator<T>, KMappedMarker {
        public final Iterator<T> iterator;
        /**
         * Elements still to skip: it reaches 0 once skipping is done, or stays above 0 if the
         * source ran out first.
         */
        public int left;

        public DropIterator(DropSequence<T> sequence) {
            this.iterator = sequence.source.iterator();
            this.left = sequence.count;
        }

        public final void drop() {
            while (this.left > 0 && this.iterator.hasNext()) {
                this.iterator.next();
                this.left--;
            }
        }

        public boolean hasNext() {
            drop();
            return this.iterator.hasNext();
        }

        public T next() {
            drop();
            return this.iterator.next();
        }

        public void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
