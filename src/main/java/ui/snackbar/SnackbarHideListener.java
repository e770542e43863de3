package ui.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.BarEvents;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * Fades the snackbar content out while the hide animation runs, and passes dismissEvent to
 * onViewHidden when it ends.
 */
public class SnackbarHideListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar snackbar;
    public final int dismissEvent;

    public SnackbarHideListener(BaseTransientBottomBar snackbar, int dismissEvent) {
        this.snackbar = snackbar;
        this.dismissEvent = dismissEvent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        BarEvents.hidden(snackbar, dismissEvent);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        SnackbarContentLayout contentLayout = ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0));
        // Forced to 1 first so the fade-out starts fully opaque, even after an interrupted show.
        contentLayout.getMessageView().setAlpha(1f);
        // There is no start delay, unlike the show's 70 ms, so the content is fully transparent
        // 180 ms after the hide starts.
        contentLayout.getMessageView().animate()
                .alpha(0f)
                .setDuration(180)
                .setStartDelay(0)
                .start();
        // The action view is faded only when visible; a hidden one keeps its alpha.
        if (contentLayout.getActionView().getVisibility() == View.VISIBLE) {
            contentLayout.getActionView().setAlpha(1f);
            contentLayout.getActionView().animate()
                    .alpha(0f)
                    .setDuration(180)
                    .setStartDelay(0)
                    .start();
        }
    }
}
