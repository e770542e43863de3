package auth.signin;

import com.google.android.gms.common.api.Api;

import common.SignInResult;
import session.AuthSession;

/**
 * Sign-in operations exposed on top of the Api.Client contract.
 */
public interface SignInClient extends Api.Client {
    void onCredentialReceived(AuthSession authSession);

    void handleResult(SignInResult signInResult, boolean flag);

    void connect();

    void disconnect();
}
