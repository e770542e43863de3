/*
 * Interface for a value handed out through getValue when asked for.
 */
package util.functional;

public interface Lazy<T> {

    T getValue();
}
