/*
 * Sign-in options that carry no values, so every instance behaves exactly like DEFAULT.
 */
package auth.signin;

import androidx.annotation.RecentlyNonNull;

import java.util.Arrays;

import com.google.android.gms.common.internal.Objects;

public final class SignInOptions implements com.google.android.gms.common.api.Api.ApiOptions  {
    @RecentlyNonNull
    public static final SignInOptions DEFAULT = new SignInOptions();

    @Override
    public final int hashCode() {
        // Hashes a constant array, so all instances share one hash code.
        return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SignInOptions)) {
            return false;
        }
        // Each Objects.equal compares null with null, which is true, so any two SignInOptions are
        // equal, matching the constant hashCode.
        return Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null);
    }
}
