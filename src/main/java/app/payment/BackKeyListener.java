/*
 * Key listener that consumes every back-key event, press and release alike, and lets all other
 * keys pass; one shared instance.
 */
package app.payment;

import android.view.KeyEvent;
import android.view.View;

public final class BackKeyListener implements View.OnKeyListener {
    public static final BackKeyListener instance = new BackKeyListener();

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
