package auth.signin;

import androidx.annotation.RecentlyNonNull;

import java.util.Arrays;

import common.EqualityHelper;

/**
 * Holds no fields of its own, so every instance is built from the same fixed values.
 */
public final class SignInOptions implements com.google.android.gms.common.api.a_2.d_2  {
    @RecentlyNonNull
    public static final SignInOptions DEFAULT = new SignInOptions();

    @Override
    public final int hashCode() {
        // The array is constant, so every instance returns the same hash code.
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
        SignInOptions signInOptions = (SignInOptions) obj;
        // Compares only fixed null values and never reads fields of obj.
        return EqualityHelper.equal(null, null) && EqualityHelper.equal(null, null) && EqualityHelper.equal(null, null) && EqualityHelper.equal(null, null) && EqualityHelper.equal(null, null);
    }
}
