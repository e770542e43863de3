/*
 * Extends BaseState with one StateEntry created with each holder.
 */
package app.state;

public final class StateHolder extends BaseState{

	/**
	 * The reference is final, so each holder keeps this same entry.
	 */
	public final StateEntry entry = new StateEntry();

}
