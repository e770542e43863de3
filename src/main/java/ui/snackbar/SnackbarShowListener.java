package ui.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * Fades the snackbar content in while the show animation runs, and calls e() on the bar when it
 * ends.
 */
public class SnackbarShowListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar snackbar;

    public SnackbarShowListener(BaseTransientBottomBar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        snackbar.e();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        SnackbarContentLayout contentLayout = ((SnackbarContentLayout) snackbar.d);
        // Reset to 0 first so the fade always starts fully transparent, even if an earlier hide
        // stopped partway.
        contentLayout.h.setAlpha(0f);
        // Waits 70 ms, then fades over 180 ms, so it is fully opaque 250 ms after the animation
        // starts.
        contentLayout.h.animate()
                .alpha(1f)
                .setDuration(180)
                .setStartDelay(70)
                .start();
        // i is faded only when visible; otherwise its alpha is left as it was.
        if (contentLayout.i.getVisibility() == View.VISIBLE) {
            contentLayout.i.setAlpha(0f);
            contentLayout.i.animate()
                    .alpha(1f)
                    .setDuration(180)
                    .setStartDelay(70)
                    .start();
        }
    }
}
