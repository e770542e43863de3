/*
 * Shows a one-button dialog over the scanner activity, titled with the app name, asking the user
 * to tap the connected hotspot to sign in. Okay is given no click action of its own.
 */
package signin;

import com.afollestad.materialdialogs.MaterialDialog;
import com.railtel.railwirewifi.R;

import net.fennenex.wani.ui.activity.WIFIScannerActivity;

/** Tells the user that the connected hotspot still needs its sign-in. */
public final class SignInPrompt {
    /**
     * Private, so the class is used only through the static show.
     */
    private SignInPrompt() {
    }

    public static void show(WIFIScannerActivity activity) {
        MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(R.string.app_name, null);
        dialog.message(null, "Sign-in is required. Tap the connected hotspot to sign in.", null);
        dialog.positiveButton(null, "Okay", null);
        dialog.show();
    }
}
