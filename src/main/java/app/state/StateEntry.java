package app.state;

/**
 * The entry a StateHolder creates for itself.
 */
public final class StateEntry {
}
