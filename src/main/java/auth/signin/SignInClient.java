package auth.signin;

import com.google.android.gms.common.api.a_2;

import common.SignInResult;
import session.AuthSession;

/**
 * Sign-in operations exposed on top of the a_2.f_2 contract.
 */
public interface SignInClient extends a_2.f_2 {
    void onCredentialReceived(AuthSession authSession);

    void handleResult(SignInResult signInResult, boolean flag);

    void connect();

    void disconnect();
}
