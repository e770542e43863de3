package auth.signin;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.a_2;

import session.SignInClientImpl;

public final class SignInConstants {
    public static final a_2.a_3<SignInClientImpl, SignInOptions> CLIENT_BUILDER;
    public static final a_2<SignInOptions> API;

    static {
        // One key is created per class load and tied to API below.
        a_2.g_2<SignInClientImpl> clientKey = new a_2.g_2<>();
        CLIENT_BUILDER = new SignInClientBuilder();
        Scope scope = new Scope("profile");
        Scope scope2 = new Scope("email");
        // API bundles the builder and key built above, so both must be assigned before this line.
        API = new a_2<>("SignIn.API", CLIENT_BUILDER, clientKey);
    }
}
