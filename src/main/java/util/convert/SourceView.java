package util.convert;

/**
 * The view form of a Source, as Mapper.MapperView extends it; no member of it is called.
 */
public interface SourceView {
}
