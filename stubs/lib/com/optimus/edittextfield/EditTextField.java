// Stand-in for com.optimus.edittextfield.EditTextField (an outside library the registries don't serve):
// only the members the app calls. The clear button itself is not drawn.
package com.optimus.edittextfield;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextField extends AppCompatEditText {
    public enum ClearButtonMode { NEVER, ALWAYS, WHILEEDITING, UNLESSEDITING }

    public EditTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClearButtonMode(ClearButtonMode mode) {
        // no clear button in the stand-in
    }
}
