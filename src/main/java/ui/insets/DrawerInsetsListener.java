package ui.insets;

import android.view.View;
import android.view.WindowInsets;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Hands the last insets and whether a top inset exists to the layout (setChildInsets), then
 * re-lays out so they take effect.
 */
public class DrawerInsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        DrawerLayout drawerLayout = ((DrawerLayout) view);
        boolean willNotDraw = false;
        boolean hasTopInset = windowInsets.getSystemWindowInsetTop() > 0;
        drawerLayout.setChildInsets(windowInsets, hasTopInset);
        // Drawing is switched off only when there is neither a top inset nor a background, since
        // nothing would be painted.
        if (hasTopInset == false && drawerLayout.getBackground() == null) {
            willNotDraw = true;
        }
        drawerLayout.setWillNotDraw(willNotDraw);
        drawerLayout.requestLayout();
        // System window insets are returned consumed, so they are not passed further down the
        // hierarchy.
        return windowInsets.consumeSystemWindowInsets();
    }

    public DrawerInsetsListener(DrawerLayout layout) {
    }
}
