package cache;

/**
 * The type AbstractDiskCache implements; no member of it is called.
 */
public interface Cache {
}
