/*
 * Adds no behaviour of its own. Only the XML-inflation constructor exists, so it is created from a
 * layout and not from code with a Context alone.
 */
package net.fennenex.wani.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The OTP entry field (digits and length come from the layout).
 */
public class PinEntryEditText extends AppCompatEditText {
    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
