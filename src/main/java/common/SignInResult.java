package common;

/**
 * What SignInClient.handleResult takes; no member of it is called.
 */
public interface SignInResult {
}
