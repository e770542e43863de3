/*
 * Builds a loading dialog entirely in code: a square FrameLayout of builder.size dp with a rounded
 * background, holding an indeterminate ProgressBar tinted with textColor. The window's own
 * background is made transparent so only the rounded square shows. The builder is a plain holder
 * whose public fields are read once, in this constructor, so changing them later has no effect on
 * a dialog already built.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinning progress indicator on a rounded square, without title or buttons.
 */
public final class LoadingDialog extends Dialog {

    public LoadingDialog(LoadingDialogBuilder builder, LoadingDialogListener listener) {
        super(builder.context);
        // This must come before setContentView, because requesting a window feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = builder.context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels: size 100 at density 2.0 gives a 200 px side.
        int side = (int) (builder.size * density);
        ProgressBar progressBar = new ProgressBar(builder.context);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(builder.textColor));
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.backgroundColor);
        background.setCornerRadius(12 * density);
        FrameLayout frame = new FrameLayout(builder.context);
        frame.setBackground(background);
        // A quarter of the side on each edge leaves half the side for the spinner. A 200 px side
        // gives 50 px padding and a 100 x 100 px ProgressBar.
        int padding = side / 4;
        frame.setPadding(padding, padding, padding, padding);
        frame.addView(progressBar, new FrameLayout.LayoutParams(side - 2 * padding, side - 2 * padding));
        setContentView(frame, new FrameLayout.LayoutParams(side, side));
        if (getWindow() != null) {
            // Without this, the dialog window's default background would show around the rounded
            // corners.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (listener != null) {
            // A null listener leaves no dismiss listener set.
            setOnDismissListener(listener);
        }
    }

    /** Size (dp) and colours of the dialog; callers set 100, white and dark grey. */
    public static final class LoadingDialogBuilder {
        public final Context context;
        public int size = 100;
        public int textColor = Color.WHITE;
        public int backgroundColor = Color.DKGRAY;

        public LoadingDialogBuilder(Context context) {
            this.context = context;
        }
    }
}
