/*
 * A text field with autocomplete whose getBackground always returns the edit_bg drawable, whatever
 * background was set, and which keeps the constructing Context in a public field.
 */
package net.fennenex.wani.selfcare.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.railtel.railwirewifi.R;

public class AutoCompleteTextViewEx extends AppCompatAutoCompleteTextView {
public Context context=null;
@Override
public Drawable getBackground() {
   return getContext().getDrawable(R.drawable.edit_bg);
}
public AutoCompleteTextViewEx(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }
}
