/*
 * Builds the sign-in client builder and the Api descriptor once, in a static initializer that
 * registers the builder under the name "SignIn.API" with a newly created client key.
 */
package auth.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.signin.internal.SignInClientImpl;

public final class SignInConstants {
    public static final Api.AbstractClientBuilder<SignInClientImpl, SignInOptions> CLIENT_BUILDER;
    public static final Api<SignInOptions> API;

    static {
        Api.ClientKey<SignInClientImpl> clientKey = new Api.ClientKey<>();
        CLIENT_BUILDER = new SignInClientBuilder();
        Scope profileScope = new Scope("profile");
        Scope emailScope = new Scope("email");
        API = new Api<>("SignIn.API", CLIENT_BUILDER, clientKey);
    }
}
