package app.state;

/**
 * Base of StateHolder; holds nothing itself.
 */
public class BaseState {
}
