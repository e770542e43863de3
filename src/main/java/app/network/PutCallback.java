/*
 * Reuses PostCallback unchanged, passing requester and tagName straight to its constructor.
 */
package app.network;

/** The reply of a PUT request, handled like a POST reply. */
public class PutCallback extends PostCallback {
    public PutCallback(WebRequester requester, String tagName) {
        super(requester, tagName);
    }
}
