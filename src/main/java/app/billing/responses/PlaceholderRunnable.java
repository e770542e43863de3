/*
 * Gives callers a Runnable that does nothing, with one shared instance for each kind from 0 to 8.
 * AddTicketCallback posts ZERO on an error and ONE on a 200 reply without a body.
 */
package app.billing.responses;

public final class PlaceholderRunnable implements Runnable {
    public final int kind;
    public static final PlaceholderRunnable ZERO = new PlaceholderRunnable(0);
    public static final PlaceholderRunnable ONE = new PlaceholderRunnable(1);
    public static final PlaceholderRunnable TWO = new PlaceholderRunnable(2);
    public static final PlaceholderRunnable THREE = new PlaceholderRunnable(3);
    public static final PlaceholderRunnable FOUR = new PlaceholderRunnable(4);
    public static final PlaceholderRunnable FIVE = new PlaceholderRunnable(5);
    public static final PlaceholderRunnable SIX = new PlaceholderRunnable(6);
    public static final PlaceholderRunnable SEVEN = new PlaceholderRunnable(7);
    public static final PlaceholderRunnable EIGHT = new PlaceholderRunnable(8);

    /**
     * Any int is accepted, and run returns at once for each value, so a new instance acts the same
     * as the shared ones.
     */
    public PlaceholderRunnable(int i) {
        this.kind = i;
    }

    @Override
    public final void run() {
        // Kinds 0 through 8 all return without side effects.
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return;
            default:
                return;
        }
    }
}
