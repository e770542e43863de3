/*
 * Maps each element of a source Sequence through a function lazily: every iterator() call opens a
 * new source iterator and applies transform only as next is called.
 */
package app.sequence;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

public final class TransformSequence<T, R> implements Sequence<R> {
    public final Sequence<T> source;
    public final Function1<T, R> transform;

    public TransformSequence(Sequence<? extends T> sequence, Function1<? super T, ? extends R> transformer) {
        this.source = (Sequence<T>) sequence;
        this.transform = (Function1<T, R>) transformer;
    }

    @Override
    public Iterator<R> iterator() {
        return new MapIterator();
    }

    private final class MapIterator implements Iterator<R>, KMappedMarker {
        public final Iterator<T> iterator = source.iterator();

        /**
         * Transform runs once per next call and its results are not kept, so a second pass calls
         * it again for each element.
         */
        public R next() {
            return transform.invoke(iterator.next());
        }

        @Override
        public boolean hasNext() {
            // hasNext never invokes transform.
            return iterator.hasNext();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
