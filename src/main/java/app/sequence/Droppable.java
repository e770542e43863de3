/*
 * Implementers return a Kotlin Sequence from drop, given how many elements to skip.
 */
package app.sequence;

import kotlin.sequences.Sequence;

/**
 * A sequence that folds a further drop into itself.
 */
public interface Droppable<T> {
    Sequence<T> drop(int count);
}
