package auth.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.signin.internal.SignInClientImpl;

/**
 * The client builder SignInConstants ties to its API; it keeps the library's buildClient.
 */
public final class SignInClientBuilder extends Api.AbstractClientBuilder<SignInClientImpl, SignInOptions> {
}
