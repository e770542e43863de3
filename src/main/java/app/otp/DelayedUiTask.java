/*
 * Runnable that performs one of three deferred UI actions, picked by a mode fixed in the
 * constructor: advancing the login ViewPager, advancing the OTP verification ViewPager, or showing
 * a toast. The pager modes share a mutable Ref.IntRef page counter with the caller, so each run
 * moves one page on and later runs continue from there. The fields are reused across modes, so
 * subject, value and payload only make sense together with mode.
 */
package app.otp;

import android.app.Activity;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.railtel.railwirewifi.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import net.fennenex.wani.ui.activity.LoginActivity;
import net.fennenex.wani.ui.activity.VerifyOTP;

public final class DelayedUiTask implements Runnable {
    /**
     * 0 advances the login pager, 1 the verification pager, 2 shows a toast; any value other than
     * 1 or 2 takes the login branch in run.
     */
    public final int mode;
    public final Object subject;
    public final int value;
    public final Object payload;

    public DelayedUiTask(final Ref.IntRef currentPage, final int pageCount, final VerifyOTP verifyOTP) {
        this.mode = 1;
        this.subject = currentPage;
        this.value = pageCount;
        this.payload = verifyOTP;
    }

    public DelayedUiTask(final Ref.IntRef currentPage, final int pageCount, final LoginActivity loginActivity) {
        this.mode = 0;
        this.subject = currentPage;
        this.value = pageCount;
        this.payload = loginActivity;
    }

    public DelayedUiTask(final Activity activity, final String message, final int duration) {
        this.mode = 2;
        this.subject = activity;
        this.payload = message;
        this.value = duration;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 1: {
                final Ref.IntRef counter = (Ref.IntRef) this.subject;
                final int pageCount = this.value;
                final VerifyOTP activity = (VerifyOTP)this.payload;
                Intrinsics.checkNotNullParameter(counter, "$currentPage");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Wraps around: with pageCount 3 the counter shows pages 0, 1 and 2, then equals
                // 3, resets to 0 and shows page 0 again; the post-increment shows the current
                // index and stores the next one.
                if (counter.element == pageCount) {
                    counter.element = 0;
                }
                ((ViewPager)activity.findViewById(R.id.view_pager_verify)).setCurrentItem(counter.element++, true);
                return;
            }
            case 2: {
                Activity activity = (Activity) this.subject;
                String msg = (String) this.payload;
                int duration = this.value;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(msg, "$message");
                Toast.makeText(activity, msg, duration).show();
                return;
            }
            default: {
                final Ref.IntRef counter = (Ref.IntRef)this.subject;
                final int pageCount = this.value;
                final LoginActivity loginActivity = (LoginActivity)this.payload;
                Intrinsics.checkNotNullParameter(counter, "$currentPage");
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                if (counter.element == pageCount) {
                    counter.element = 0;
                }
                ((ViewPager)loginActivity.findViewById(R.id.view_pager)).setCurrentItem(counter.element++, true);
                return;
            }
        }
    }
}
