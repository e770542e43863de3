/*
 * Handles the registration reply on VerifyOTP. A 200 reply with a JSON body is saved through
 * VerifyOTP.saveUserProfile and announced, then the app switches to WIFIScannerActivity and this
 * activity is finished. Every other outcome re-enables the verify button so the user can try
 * again, then shows an error text.
 */
package app.otp;

import android.content.Intent;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.railtel.railwirewifi.R;

import net.fennenex.wani.ui.activity.VerifyOTP;
import net.fennenex.wani.ui.activity.WIFIScannerActivity;

import org.json.JSONObject;

import app.network.WebRequester;

public final class RegisterCallback implements WebRequester.ResponseListener {

    public final VerifyOTP activity;

    public RegisterCallback(VerifyOTP activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String error, String tagName) {
        ((CardView) this.activity.findViewById(R.id.btnVerify)).setEnabled(true);
        // The button is re-enabled before the progress view is hidden and the error shown, so a
        // failed request does not leave it disabled.
        VerifyOTP.hideProgress(this.activity);

        try {
            activity.runOnUiThread(new DelayedUiTask(activity, error, Toast.LENGTH_SHORT));
        } catch (Exception ignored) {}
    }

    @Override
    public void onResponse(JSONObject response, String responseData, String tagName, int responseCode) {

        VerifyOTP.hideProgress(this.activity);
        if (responseCode == 200) {
            if (response != null) {
                VerifyOTP.saveUserProfile(activity, response);

                try {
                    activity.runOnUiThread(new DelayedUiTask(activity, "You have successfully registered!", Toast.LENGTH_SHORT));
                } catch (Exception ignored) {}
                // finish() removes VerifyOTP from the back stack, so pressing back from the
                // scanner does not return here; the verify button stays disabled on this path
                // since the screen closes.
                this.activity.startActivity(new Intent(this.activity,
                        WIFIScannerActivity.class));
                this.activity.finish();
            } else {
                ((CardView) this.activity.findViewById(R.id.btnVerify)).setEnabled(true);
                try {
                    activity.runOnUiThread(new DelayedUiTask(activity, "Something went wrong!", Toast.LENGTH_SHORT));
                } catch (Exception ignored) {}
            }
        } else {
            ((CardView) this.activity.findViewById(R.id.btnVerify)).setEnabled(true);
            try {
                activity.runOnUiThread(new DelayedUiTask(activity, "Something went wrong!", Toast.LENGTH_SHORT));
            } catch (Exception ignored) {}
        }
    }


}
