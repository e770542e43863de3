/*
 * Formats the MAC address field on the RegisterDevice screen while it is typed. On a growing edit
 * it appends a colon once the text reaches 2, 5, 8, 11 or 14 characters. State passes through the
 * activity's lengthBeforeEdit and lengthAfterEdit fields, which beforeTextChanged and
 * afterTextChanged fill in that order for each edit.
 */
package app.otp;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import com.railtel.railwirewifi.R;

import net.fennenex.wani.ui.activity.RegisterDevice;

/**
 * Works with beforeTextChanged, which records the field length before an edit in lengthBeforeEdit.
 * afterTextChanged records the length after the edit in lengthAfterEdit. Only a growing length can
 * add a colon, so deleting never re-inserts one.
 */
public final class MacAddressWatcher implements TextWatcher {
    // Appends a colon after every two characters while a MAC address is typed.
    @Override
    public void afterTextChanged(Editable editable) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(editable, "s");
        device.lengthAfterEdit = ((AppCompatEditText) device.findViewById(R.id.etMacAddress)).length();
        Integer lengthAfter = device.lengthAfterEdit;
        kotlin.jvm.internal.Intrinsics.checkNotNull(lengthAfter);
        Integer lengthBefore = device.lengthBeforeEdit;
        kotlin.jvm.internal.Intrinsics.checkNotNull(lengthBefore);
        // Worked case: typing the second character takes the length from 1 to 2. Since (2+1)%3 is
        // 0 and 2 is at most 15, the text gains a colon and reaches length 3.
        if (lengthAfter > lengthBefore) {
            Editable text = ((AppCompatEditText) device.findViewById(R.id.etMacAddress)).getText();
            kotlin.jvm.internal.Intrinsics.checkNotNull(text);
            // The limit of 15 stops a colon after the sixth pair: a full address of six pairs and
            // five colons is 17 characters.
            if ((text.length() + 1) % 3 == 0 && ((AppCompatEditText) device.findViewById(R.id.etMacAddress)).length() <= 15) {
                AppCompatEditText macAddressField = device.findViewById(R.id.etMacAddress);
                StringBuilder sb = new StringBuilder();
                Editable typed = ((AppCompatEditText) device.findViewById(R.id.etMacAddress)).getText();
                sb.append(typed);
                sb.append(":");
                // setText runs this watcher again. The nested pass sees length 3, where (3+1)%3 is
                // not 0, so no second colon is added.
                macAddressField.setText(sb.toString());
                EditText etMacAddress = device.findViewById(R.id.etMacAddress);
                Editable current = ((AppCompatEditText) device.findViewById(R.id.etMacAddress)).getText();
                kotlin.jvm.internal.Intrinsics.checkNotNull(current);
                // Puts the cursor after the new colon so typing continues at the end.
                etMacAddress.setSelection(current.length());
                return;
            }
            return;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(charSequence, "s");
        device.lengthBeforeEdit = ((AppCompatEditText) device.findViewById(R.id.etMacAddress)).length();
    }

    public final RegisterDevice device;
    public MacAddressWatcher(RegisterDevice registerDevice) {
            device=registerDevice;
    }
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(charSequence, "s");
    }
}
