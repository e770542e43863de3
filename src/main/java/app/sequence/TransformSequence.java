package app.sequence;

import java.util.Iterator;

import functional.l_2;

/**
 * Applies transform lazily, once per element read. hasNext never calls it.
 */
public final class TransformSequence<T, R> implements Sequence<R> {
    public final Sequence<T> source;
    public final l_2<T, R> transform;

    public TransformSequence(Sequence<? extends T> sequence, l_2<? super T, ? extends R> transformer) {
        this.source = (Sequence<T>) sequence;
        this.transform = (l_2<T, R>) transformer;
    }

    @Override
    public Iterator<R> iterator() {
        return new MapIterator();
    }

    /**
     * Each iterator() call starts a fresh pass over source.
     */
    private final class MapIterator implements Iterator<R>, x4.a_2 {
        /**
         * Taken when this iterator is created, not when the sequence is built.
         */
        public final Iterator<T> iterator = source.iterator();

        public R next() {
            return transform.g(iterator.next());
        }

        @Override
        public boolean hasNext() {
            return iterator.hasNext();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
