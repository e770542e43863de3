/*
 * A TextWatcher that reacts to every edit, including deletions and pasted text, by asking the
 * login activity's companion to clear the form's errors.
 */
package listeners;

import android.text.Editable;
import android.text.TextWatcher;

import net.fennenex.wani.selfcare.activities.SelfcareLoginActivity;

/**
 * Clears the login form's field errors as soon as the username (or, as PasswordWatcher, the password) text changes.
 */
public class UsernameWatcher implements TextWatcher {
    public final SelfcareLoginActivity activity;

    public UsernameWatcher(SelfcareLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change, not only the first, so errors set again between edits are cleared
        // again. The before and after hooks stay empty.
        SelfcareLoginActivity.Companion.clearErrors(activity);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
