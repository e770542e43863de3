/*
 * Click handler for VerifyOTP whose kind picks the action: kind 0 resends the OTP, and any other
 * kind calls submitOtp.
 */
package app.otp;

import com.railtel.railwirewifi.R;

import net.fennenex.wani.ui.activity.VerifyOTP;

import app.network.WebRequester;

public final class VerifyClickListener implements android.view.View.OnClickListener {
  public final int kind;
  public final VerifyOTP activity;

  public VerifyClickListener(VerifyOTP activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public final void onClick(android.view.View view) {
    switch (this.kind) {
      case 0: {
        // Resend the OTP
        VerifyOTP activity = this.activity;
        // verifyOtpProgress is shown before the request, and OtpSendCallback hides it again on
        // both reply and error.
        activity.runOnUiThread(new VerifyUiRunnable(activity, 2));
        String url = activity.getString(R.string.base_url) + activity.getString(R.string.api_send_otp)
                + activity.mobile;
        new WebRequester(new OtpSendCallback(activity)).sendRequest(false, true, false, url, null, null,
                "LOGIN_AUTH_CHECK_ID");
        return;
      }
      default:
        this.activity.submitOtp();
        return;
    }
  }
}
