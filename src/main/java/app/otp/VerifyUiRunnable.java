/*
 * UI-thread actions on VerifyOTP selected by kind. Kind 0 shows and kind 3 hides the
 * rl_verify_progress overlay, while kind 2 shows and kind 1 hides the verifyOtpProgress bar. Kind
 * 4, or any other value, re-enables the verify button and shows a generic error text.
 */
package app.otp;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.railtel.railwirewifi.R;

import net.fennenex.wani.ui.activity.VerifyOTP;

public final class VerifyUiRunnable implements java.lang.Runnable {
  public final int kind;
  public final VerifyOTP activity;

  public VerifyUiRunnable(VerifyOTP activity, int kind) {
    this.kind = kind;
    // Every branch stores the same activity, so the constructor accepts any kind; unknown kinds
    // fall to the default case in run().
    switch (kind) {
      case 1:
      case 2:
        this.activity = activity;
        return;
      case 3:
        this.activity = activity;
        return;
      case 4:
        this.activity = activity;
        return;
      default:
        this.activity = activity;
        return;
    }
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        ((RelativeLayout) this.activity.findViewById(R.id.rl_verify_progress)).setVisibility(View.VISIBLE);
        return;
      case 1:
        ((ProgressBar) this.activity.findViewById(R.id.verifyOtpProgress)).setVisibility(View.GONE);
        return;
      case 2:
        ((ProgressBar) this.activity.findViewById(R.id.verifyOtpProgress)).setVisibility(View.VISIBLE);
        return;
      case 3:
        ((RelativeLayout) this.activity.findViewById(R.id.rl_verify_progress)).setVisibility(View.GONE);
        return;
      // Kind 4 and the default do the same work, so a kind such as 9 also re-enables the button
      // and shows the error.
      case 4: {
        VerifyOTP activity = this.activity;
        ((CardView) activity.findViewById(R.id.btnVerify)).setEnabled(true);
        try {
          activity.runOnUiThread(new DelayedUiTask(activity, "Something went wrong!", Toast.LENGTH_SHORT));
        } catch (Exception ignored) {}
        return;
      }
      default: {
        VerifyOTP activity = this.activity;
        ((CardView) activity.findViewById(R.id.btnVerify)).setEnabled(true);
        try {
          activity.runOnUiThread(new DelayedUiTask(activity, "Something went wrong!", Toast.LENGTH_SHORT));
        } catch (Exception ignored) {}
        return;
      }
    }
  }
}
