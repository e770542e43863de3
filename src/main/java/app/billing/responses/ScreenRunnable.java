/*
 * Groups seven small UI tasks into one Runnable. The constructor used fixes a kind code and a
 * target, and run switches on that code. Depending on the kind, a task shows an error toast,
 * dismisses a loading dialog if one is up, clears the device-registration form, or picks the next
 * screen from stored login state and closes the splash screen.
 */
package app.billing.responses;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;

import com.railtel.railwirewifi.R;

import net.fennenex.wani.AppController;
import net.fennenex.wani.selfcare.activities.AddTicketActivity;
import net.fennenex.wani.selfcare.activities.BillingWebViewActivity;
import net.fennenex.wani.selfcare.activities.EditTicketActivity;
import net.fennenex.wani.selfcare.activities.SelfcareHomeActivity;
import net.fennenex.wani.selfcare.activities.SelfcareLoginActivity;
import net.fennenex.wani.selfcare.activities.SelfcareSplashActivity;
import net.fennenex.wani.ui.activity.LoginActivity;
import net.fennenex.wani.ui.activity.RegisterDevice;
import net.fennenex.wani.ui.activity.SplashActivity;
import net.fennenex.wani.ui.activity.WIFIScannerActivity;
import session.UserSession;
import app.payment.PaymentFragment;

public final class ScreenRunnable
  implements Runnable
{
  // Selects which screen's task runs on the target
  public final int kind;
  /**
   * Object from the constructor; run casts it to the type that matches kind, and the default
   * branch covers kind 6, the SplashActivity.
   */
  public final Object target;
  
  public ScreenRunnable(AddTicketActivity activity)
  {
    this.kind = 0;
    this.target = activity;
  }
  
  public ScreenRunnable(BillingWebViewActivity activity)
  {
    this.kind = 1;
    this.target = activity;
  }
  
  public ScreenRunnable(EditTicketActivity activity)
  {
    this.kind = 2;
    this.target = activity;
  }
  
  public ScreenRunnable(SelfcareSplashActivity activity)
  {
    this.kind = 3;
    this.target = activity;
  }
  
  public ScreenRunnable(RegisterDevice activity)
  {
    this.kind = 5;
    this.target = activity;
  }
  
  public ScreenRunnable(SplashActivity activity)
  {
    this.kind = 6;
    this.target = activity;
  }
  
  public ScreenRunnable(PaymentFragment fragment)
  {
    this.kind = 4;
    this.target = fragment;
  }
  
  @Override
  public final void run()
  {
    switch (this.kind)
    {
    case 0:
    {
      AddTicketActivity activity = (AddTicketActivity)this.target;
      // Both ticket screens (kinds 0 and 2) show the same generic error toast.
      Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
      return;
    }
    case 1:
    {
      BillingWebViewActivity activity = (BillingWebViewActivity)this.target;
      Dialog dialog = activity.loadingDialog;
      // Dismisses a dialog only if it exists and is showing, so running the task when none is up
      // does nothing.
      if ((dialog != null) && (dialog.isShowing()))
      {
        Dialog shownDialog = activity.loadingDialog;
        kotlin.jvm.internal.Intrinsics.checkNotNull(shownDialog);
        shownDialog.dismiss();
      }
      return;
    }
    case 2:
    {
      EditTicketActivity activity = (EditTicketActivity)this.target;
      Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
      return;
    }
    case 3:
    {
      SelfcareSplashActivity activity = (SelfcareSplashActivity)this.target;
      UserSession session = AppController.Companion.getInstance().getUserSession();
      String token;
      if (session == null) {
        token = null;
      } else {
        token = session.getAuthToken();
      }
      // A missing session, a null token or an empty token counts as logged out and opens the
      // self-care login; otherwise the self-care home opens.
      boolean loggedOut = token == null || token.length() == 0;
      activity.startActivity(new Intent(activity, loggedOut ? SelfcareLoginActivity.class : SelfcareHomeActivity.class));
      // Finishing the splash keeps it off the back stack once the next screen starts.
      activity.finish();
      return;
    }
    case 4:
    {
      PaymentFragment fragment = (PaymentFragment)this.target;
      Dialog dialog = fragment.loadingDialog;
      if ((dialog != null) && (dialog.isShowing()))
      {
        Dialog shownDialog = fragment.loadingDialog;
        kotlin.jvm.internal.Intrinsics.checkNotNull(shownDialog);
        shownDialog.dismiss();
      }
      return;
    }
    case 5:
    {
      // Clears the MAC address field and resets the status spinner to its first entry.
      RegisterDevice activity = (RegisterDevice)this.target;
      ((AppCompatEditText)activity.findViewById(R.id.etMacAddress)).setText("");
      ((AppCompatSpinner)activity.findViewById(R.id.spinnerStatus)).setSelection(0);
      return;
    }
    default:
    {
      SplashActivity activity = (SplashActivity)this.target;
      Context context = AppController.applicationContext;
      kotlin.jvm.internal.Intrinsics.checkNotNull(context);
      SharedPreferences preferences = context.getSharedPreferences("inv_preference_data", Context.MODE_PRIVATE);
      String uniqueId = preferences.getString("key_user_unique_id", "");
      kotlin.jvm.internal.Intrinsics.checkNotNull(uniqueId);
      // Any non-empty "key_user_unique_id" in "inv_preference_data", including the text "null",
      // sends the user to the WiFi scanner; an empty value sends them to login.
      boolean registered = uniqueId.length() > 0;
      activity.startActivity(new Intent(activity, registered ? WIFIScannerActivity.class : LoginActivity.class));
      activity.finish();
      return;
    }
    }
  }
}
