/*
 * Applies one app-wide Typeface, loaded from assets once and shared by every instance through a
 * static field.
 */
package net.fennenex.wani.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView in the app font (assets/fonts/arial.ttf).
 */
public class CustomFontTextView extends AppCompatTextView {
    private static Typeface font;

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in the layout editor's preview.
        if (!isInEditMode()) {
            if (font == null) {
                font = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/arial.ttf");
            }
            // Keeps the style set in XML, so a bold attribute stays bold with the new font. When
            // there is no typeface, NORMAL is used.
            setTypeface(font, getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle());
        }
    }
}
