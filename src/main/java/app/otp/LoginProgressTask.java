/*
 * Runnable that applies one UI step to the login screen, chosen by the mode given at construction.
 * Mode 0 shows the login progress layout and mode 1 hides it. Mode 2, or any other value,
 * re-enables the submit button and posts a short "Something went wrong!" toast through
 * DelayedUiTask. It touches views directly, so it must run on the UI thread.
 */
package app.otp;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.railtel.railwirewifi.R;

import net.fennenex.wani.ui.activity.LoginActivity;

public final class LoginProgressTask implements Runnable {
    @Override
    public final void run() {
        switch(mode) {
            case 2: {
                LoginActivity loginActivity = activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                ((CardView) loginActivity.findViewById(R.id.btnSubmit)).setEnabled(true);
                try {
                    loginActivity.runOnUiThread(new DelayedUiTask(loginActivity, "Something went wrong!", Toast.LENGTH_SHORT));
                } catch (Exception e) {
                }
                break;
            }
            case 1: {
                AppCompatActivity loginActivity = activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                RelativeLayout progressLayout = loginActivity.findViewById(R.id.rl_login_progress);
                progressLayout.setVisibility(View.GONE);
                break;
            }
            case 0: {
                AppCompatActivity loginActivity = activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                RelativeLayout progressLayout = loginActivity.findViewById(R.id.rl_login_progress);
                progressLayout.setVisibility(View.VISIBLE);
                break;
            }
            // Values other than 0, 1 and 2 land here and behave exactly like mode 2.
            default: {
                LoginActivity loginActivity = activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                ((CardView) loginActivity.findViewById(R.id.btnSubmit)).setEnabled(true);
                try {
                    loginActivity.runOnUiThread(new DelayedUiTask(loginActivity, "Something went wrong!", Toast.LENGTH_SHORT));
                } catch (Exception e) {
                }
                break;
            }
        }
    }
    public final LoginActivity activity;
    public final int mode;
    public LoginProgressTask(LoginActivity loginActivity, int mode) {
        // Each branch stores the given mode and activity unchanged, so every path leaves the same
        // state.
        switch (mode) {
            case 1:
            this.mode = 1;
            activity = loginActivity;
            break;
            case 2:
                this.mode = 2;
                activity = loginActivity;
            break;
            default:
                this.mode = mode;
                activity = loginActivity;
            break;
        }
    }
}
