/*
 * Both a Source of V and a Transformer from T to V; asMapper returns a MapperView counterpart.
 */
package util.convert;

import functional.Transformer;

public interface Mapper<T, V> extends Source<V>, Transformer<T, V>
{
    //region NESTED TYPES

    interface MapperView<T, V> extends SourceView, Transformer<T, V>
    {}

    //endregion

    MapperView<T, V> asMapper();
}
