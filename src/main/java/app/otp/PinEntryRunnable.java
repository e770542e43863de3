/*
 * Runs a UI action on VerifyOTP chosen by kind. Kind 0 writes the message into the PIN entry
 * field. Any other kind re-enables the verify button, hides rl_verify_progress through
 * VerifyUiRunnable kind 3 and shows the message.
 */
package app.otp;

import android.text.Editable;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.railtel.railwirewifi.R;

import net.fennenex.wani.ui.activity.VerifyOTP;
import net.fennenex.wani.widget.PinEntryEditText;

public final class PinEntryRunnable implements java.lang.Runnable {
  public final int kind;
  public final VerifyOTP activity;
  public final java.lang.String message;

  public PinEntryRunnable(VerifyOTP activity, java.lang.String message, int kind) {
    this.kind = kind;
    // Both branches store the same fields, so kind only matters in run().
    switch (kind) {
      case 1:
        this.activity = activity;
        this.message = message;
        return;
      default:
        this.activity = activity;
        this.message = message;
        return;
    }
  }

  @Override
  public final void run() {
    switch (this.kind) {
      // Editable.Factory wraps the text so setText receives an Editable; for example, a message
      // "1234" fills the PIN field with 1234.
      case 0:
        ((PinEntryEditText) this.activity.findViewById(R.id.txt_pin_entry))
                .setText(Editable.Factory.getInstance().newEditable(this.message));
        return;
      default: {
        VerifyOTP activity = this.activity;
        ((CardView) activity.findViewById(R.id.btnVerify)).setEnabled(true);
        activity.runOnUiThread(new VerifyUiRunnable(activity, 3));
        try {
          activity.runOnUiThread(new DelayedUiTask(activity, this.message, Toast.LENGTH_SHORT));
        } catch (Exception ignored) {}
        return;
      }
    }
  }
}
