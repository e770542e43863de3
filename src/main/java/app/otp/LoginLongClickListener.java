/*
 * Long-click listener that asks the held login screen to request a phone-number hint and returns
 * true, so the long press is consumed and no ordinary click follows it.
 */
package app.otp;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import net.fennenex.wani.ui.activity.LoginActivity;

public final class LoginLongClickListener implements View.OnLongClickListener {
    public final LoginActivity activity;

    public LoginLongClickListener(final LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final boolean onLongClick(final View view) {
        final LoginActivity loginActivity = this.activity;
        Intrinsics.checkNotNullParameter(loginActivity, "this$0");
        loginActivity.requestPhoneHint();
        return true;
    }
}
