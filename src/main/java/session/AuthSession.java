package session;

/**
 * What SignInClient.onCredentialReceived takes; no member of it is called.
 */
public interface AuthSession {
}
