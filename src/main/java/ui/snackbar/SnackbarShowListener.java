package ui.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.BarEvents;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * Fades the snackbar content in while the show animation runs, and calls onViewShown on the bar
 * when it ends.
 */
public class SnackbarShowListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar snackbar;

    public SnackbarShowListener(BaseTransientBottomBar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        BarEvents.shown(snackbar);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        SnackbarContentLayout contentLayout = ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0));
        // Reset to 0 first so the fade always starts fully transparent, even if an earlier hide
        // stopped partway.
        contentLayout.getMessageView().setAlpha(0f);
        // Waits 70 ms, then fades over 180 ms, so it is fully opaque 250 ms after the animation
        // starts.
        contentLayout.getMessageView().animate()
                .alpha(1f)
                .setDuration(180)
                .setStartDelay(70)
                .start();
        // The action view is faded only when visible; otherwise its alpha is left as it was.
        if (contentLayout.getActionView().getVisibility() == View.VISIBLE) {
            contentLayout.getActionView().setAlpha(0f);
            contentLayout.getActionView().animate()
                    .alpha(1f)
                    .setDuration(180)
                    .setStartDelay(70)
                    .start();
        }
    }
}
