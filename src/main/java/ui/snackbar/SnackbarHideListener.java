package ui.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * Fades the snackbar content out while the hide animation runs, and passes dismissEvent to d()
 * when it ends.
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
        snackbar.d(dismissEvent);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        SnackbarContentLayout contentLayout = ((SnackbarContentLayout) snackbar.d);
        // Forced to 1 first so the fade-out starts fully opaque, even after an interrupted show.
        contentLayout.h.setAlpha(1f);
        // There is no start delay, unlike the show's 70 ms, so the content is fully transparent
        // 180 ms after the hide starts.
        contentLayout.h.animate()
                .alpha(0f)
                .setDuration(180)
                .setStartDelay(0)
                .start();
        // i is faded only when visible; a hidden one keeps its alpha.
        if (contentLayout.i.getVisibility() == View.VISIBLE) {
            contentLayout.i.setAlpha(1f);
            contentLayout.i.animate()
                    .alpha(0f)
                    .setDuration(180)
                    .setStartDelay(0)
                    .start();
        }
    }
}
