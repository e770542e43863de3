/*
 * Holds at most one progress dialog in a private field.
 */
package app.wifi

import android.app.ProgressDialog
import android.content.Context

/**
 * The one progress dialog of the Wi-Fi screens: show() replaces any dialog still showing,
 * dismiss() closes it.
 */
@Suppress("DEPRECATION")
object ProgressDialogUtils {
    private var dialog: ProgressDialog? = null

    @JvmStatic
    @JvmOverloads
    fun show(context: Context, message: String = "Please wait...") {
        // Closing the old dialog first keeps it from staying on screen with no reference left to
        // close it.
        dismiss()
        // The dialog is indeterminate and not cancelable, so only dismiss() closes it.
        dialog = ProgressDialog.show(context, null, message, true, false)
    }

    @JvmStatic
    fun dismiss() {
        val shown = dialog
        // Clearing the field first makes a repeated dismiss() a no-op.
        dialog = null
        if (shown != null && shown.isShowing) {
            shown.dismiss()
        }
    }
}
