/*
 * Adds no behaviour of its own: every callback is inherited from UsernameWatcher, so both fields
 * react the same way.
 */
package listeners;

import net.fennenex.wani.selfcare.activities.SelfcareLoginActivity;

/**
 * Clears the login form's field errors as soon as the password text changes, as UsernameWatcher
 * does for the username.
 */
public final class PasswordWatcher extends UsernameWatcher {
    public PasswordWatcher(SelfcareLoginActivity activity) {
        super(activity);
    }
}
