package functional;

/**
 * Turns a T into a V, as util.convert.Mapper extends it; no member of it is called.
 */
public interface Transformer<T, V> {
}
