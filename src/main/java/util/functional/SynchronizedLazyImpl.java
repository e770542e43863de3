/*
 * Computes a value on first request and caches it, so later calls return the same object.
 * cachedValue holds the UninitializedValue.INSTANCE sentinel until then, and getValue uses
 * double-checked locking: a lock-free read of the volatile field, then a second check under the
 * monitor before running the initializer. Only one caller runs the initializer at a time, and once
 * it returns, no caller runs it again.
 */
package util.functional;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SynchronizedLazyImpl<T> implements Lazy<T>, Serializable {
    public Function0<? extends T> initializer;
    public volatile Object cachedValue;
    public final Object lock;

    @Override
    public String toString() {
        // Checks the sentinel first, so printing never triggers the computation.
        return cachedValue != UninitializedValue.INSTANCE
                ? String.valueOf(getValue())
                : "Lazy value not initialized yet.";
    }

    @Override
    public T getValue() {
        Object value = cachedValue;
        if (value != UninitializedValue.INSTANCE) {
            return (T) value;
        } else {
            synchronized (lock) {
                Object current = cachedValue;
                Object result;
                if (current != UninitializedValue.INSTANCE) {
                    result = current;
                } else {
                    Function0<? extends T> initializer = this.initializer;
                    Intrinsics.checkNotNull(initializer);
                    result = initializer.invoke();
                    cachedValue = result;
                    // Dropping the initializer after caching releases whatever it references;
                    // later calls never reach it because cachedValue is already set.
                    this.initializer = null;
                }

                return (T) result;
            }
        }
    }

    public SynchronizedLazyImpl(Function0<? extends T> initializer, Object lock, int flags) {
        this.initializer = initializer;
        this.cachedValue = UninitializedValue.INSTANCE;
        // The given lock is the monitor used by getValue; without one, the instance itself.
        this.lock = lock == null ? this : lock;
    }
}
