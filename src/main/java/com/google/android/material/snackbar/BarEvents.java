/*
 * Forwards two calls to a bar's package-private lifecycle hooks, which only code in this package
 * can reach.
 */
package com.google.android.material.snackbar;

/**
 * Not library code: a bridge placed in the library's package, because the ui.snackbar listeners
 * end their animations by calling BaseTransientBottomBar's package-private onViewShown and
 * onViewHidden, which have no public counterpart.
 */
public final class BarEvents {

    public static void shown(BaseTransientBottomBar<?> bar) {
        bar.onViewShown();
    }

    /**
     * event is passed on unchanged as the dismiss reason the bar reports.
     */
    public static void hidden(BaseTransientBottomBar<?> bar, int event) {
        bar.onViewHidden(event);
    }
}
