package util.convert;

/**
 * A source of V values, as Mapper extends it; no member of it is called.
 */
public interface Source<V> {
}
