/*
 * Collects every element of a Sequence, in iteration order, into a List; the class also inherits
 * the static fromIterator from SequenceFactory.
 */
package app.sequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;

public final class SequencesKt extends SequenceFactory {

    public static final <T> List<T> toList(Sequence<? extends T> sequence) {
        ArrayList list = new ArrayList();
        Iterator<? extends T> iterator = sequence.iterator();
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        // The buffer is copied into a read-only Kotlin list.
        return CollectionsKt.toList(list);
    }
}
